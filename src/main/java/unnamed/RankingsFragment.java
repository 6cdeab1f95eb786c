package unnamed;

/**
 * The rows of the data tree's "rankings" node.
 */
public class RankingsFragment extends DataRowsFragment {

    public RankingsFragment() {
        super("rankings");
    }
}
