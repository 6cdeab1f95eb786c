/*
 * Selects for MatchPagerFragment the matches whose status equals "2"; a null status is rejected.
 */
package unnamed;

/**
 * The finished matches (status "2").
 */
public class LiveScoreFragment extends MatchPagerFragment {

    @Override
    protected boolean keeps(String status) {
        return "2".equals(status);
    }
}
