package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the fragment's ButterKnife fields to its view, then lets the fragment set that view up.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView(view);
    }

    public abstract void initView(View view);

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
