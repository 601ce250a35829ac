package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base de las diapositivas de la introducción.
 */
public abstract class BaseFragment extends Fragment {
}
