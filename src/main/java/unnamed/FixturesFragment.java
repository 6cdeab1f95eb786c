package unnamed;

/**
 * The upcoming matches (status neither "1" nor "2").
 */
public class FixturesFragment extends MatchPagerFragment {

    @Override
    protected boolean keeps(String status) {
        return !"1".equals(status) && !"2".equals(status);
    }
}
