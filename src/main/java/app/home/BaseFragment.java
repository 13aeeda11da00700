package app.home;

import android.support.v4.app.Fragment;

/**
 * The base of the home page's fragments.
 */
public class BaseFragment extends Fragment {
}
