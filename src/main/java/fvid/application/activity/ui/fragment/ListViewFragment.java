package fvid.application.activity.ui.fragment;

/** The task list in its ListView form: ABCD with grid mode off. */
public class ListViewFragment extends ABCD {
}
