/*
 * Selects for MatchPagerFragment the matches whose status equals "1"; a null status is rejected.
 */
package unnamed;

/**
 * The live matches (status "1").
 */
public class LiveScoreFragment2 extends MatchPagerFragment {

    @Override
    protected boolean keeps(String status) {
        return "1".equals(status);
    }
}
