package unnamed;

/**
 * The rows of the data tree's "ipl_schedule" node.
 */
public class IplScheduleFragment extends DataRowsFragment {

    public IplScheduleFragment() {
        super("ipl_schedule");
    }
}
