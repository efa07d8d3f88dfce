package pl.dalteto.powerpack40.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import pl.dalteto.powerpack40.MainActivity;

/**
 * Base of every screen. mActivity is the MainActivity the fragment is attached to, set in onAttach.
 */
public class BaseFragment extends Fragment {
    protected MainActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    public MainActivity getMainActivity() {
        return mActivity;
    }
}
