package unnamed;

/**
 * The rows of the data tree's "players" node.
 */
public class PlayerListFragment extends DataRowsFragment {

    public PlayerListFragment() {
        super("players");
    }
}
