package fvid.application.activity.ui.fragment;

/** The task list in its ListView form: AppListFragment with grid mode off. */
public class ListViewFragment extends AppListFragment {
}
