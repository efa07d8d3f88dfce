/*
 * Shows the oil temperature and the state of two outputs, taken from the activity's shared
 * ModBusManager. onViewCreated binds the views and fetches the manager, so it must run before
 * onResume uses it. onResume registers the fragment as a listener and draws the current values,
 * and onPause unregisters it. Each update notification is posted to a handler, so the redraw runs
 * on the looper of the thread that created the fragment rather than on the notifying thread.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.dalteto.powerpack40.ModBusManager;
import pl.dalteto.powerpack40.R;

public class TempOilFragment extends BaseFragment implements ModBusManager.ModBusManagerListener{
    @BindView(R.id.measurmentTextView)
    TextView mMeasurmentTextView;

    @BindView(R.id.out1ImageView)
    ImageView mOut1ImageView;
    @BindView(R.id.out2ImageView)
    ImageView mOut2ImageView;

    Handler handler = new Handler(Looper.myLooper());

    private ModBusManager mModbusManager;
    public TempOilFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_temp_oil, null);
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
        // Draws at once, so the screen shows current values without waiting for the next
        // notification.
        updateView();
    }

    private void updateView() {
        // Unlike the pressure screens, the raw value is divided by 10, so 455 shows as 45.5[°C]
        // and 450 as 45.0[°C].
        mMeasurmentTextView.setText(String.valueOf(mModbusManager.getOilTemp() / 10f) + "[°C]");
        mOut1ImageView.setSelected(mModbusManager.getOilTempOut1());
        mOut2ImageView.setSelected(mModbusManager.getOilTempOut2());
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
