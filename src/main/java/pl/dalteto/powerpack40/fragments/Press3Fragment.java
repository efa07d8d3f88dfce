/*
 * Shows only the third pressure reading from the activity's shared ModBusManager, using a layout
 * without output indicators. onViewCreated binds the text view and fetches the manager. onResume
 * registers the fragment as a listener and draws at once, and onPause unregisters it.
 * Notifications post the redraw to a handler on the looper of the thread that created the
 * fragment.
 */
package pl.dalteto.powerpack40.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.dalteto.powerpack40.ModBusManager;
import pl.dalteto.powerpack40.R;

public class Press3Fragment extends BaseFragment implements ModBusManager.ModBusManagerListener{
    @BindView(R.id.measurmentTextView)
    TextView mMeasurmentTextView;

    Handler handler = new Handler(Looper.myLooper());

    private ModBusManager mModbusManager;
    public Press3Fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_press3, null);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mModbusManager = getMainActivity().getModbusManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mModbusManager.addListener(this);
        // Draws at once, so the value appears without waiting for the next notification.
        updateView();
    }

    private void updateView() {
        // The raw reading is divided by 100 as a float: 1234 gives 12.34[bar], and 1200 gives
        // 12.0[bar].
        mMeasurmentTextView.setText(String.valueOf(mModbusManager.getPress3() / 100f) + "[bar]");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mModbusManager.removeListener(this);
    }

    @Override
    public void modbusDidUpdate(ModBusManager modbusManager) {
        handler.post(this::updateView);
    }
}
