/*
 * Gives the user open and close buttons and an auto toggle for an actuator driven through the
 * shared ModBusManager. Open and close send true while the finger is down and false on release or
 * cancel, so each command lasts only as long as the press. The auto button flips the actuator's
 * state. Its selected look is refreshed on resume and on each manager update, and updates are
 * received only between onResume and onPause.
 */
package pl.dalteto.powerpack40.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.dalteto.powerpack40.ModBusManager;
import pl.dalteto.powerpack40.R;

public class ControlFragment extends BaseFragment implements ModBusManager.ModBusManagerListener {

    @BindView(R.id.openButton)
    Button mOpenButton;

    @BindView(R.id.closeButton)
    Button mCloseButton;

    @BindView(R.id.autoButton)
    Button mAutoButton;

    private ModBusManager mModbusManager;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_control, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Set here, before any touch, click or resume handler can use it.
        mModbusManager = getMainActivity().getModbusManager();

        mOpenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Also releasing on ACTION_CANCEL means a gesture taken over by a parent view
                // still sends false instead of leaving the open command set.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mModbusManager.setActuatorOpen(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mModbusManager.setActuatorOpen(false);
                }
                // Returning false leaves the event unconsumed, so the button keeps its normal
                // pressed-state handling.
                return false;
            }
        });

        mCloseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mModbusManager.setActuatorClose(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mModbusManager.setActuatorClose(false);
                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        mModbusManager.addListener(this);
        updateButton();

    }

    private void updateButton() {
        boolean isOn = mModbusManager.isActuatorOn();
        System.out.println("isOn " + isOn);
        // The button is selected when the actuator reports off, so isOn false selects it.
        mAutoButton.setSelected(!isOn);
    }

    @OnClick(R.id.autoButton)
    public void onAutoButton() {

        boolean isOn = mModbusManager.isActuatorOn();
        // Sends the opposite of the current state: on gives setActuatorAutoOn(false), off gives
        // setActuatorAutoOn(true).
        mModbusManager.setActuatorAutoOn(!isOn);
    }

    @Override
    public void onPause() {
        super.onPause();

        mModbusManager.removeListener(this);
    }

    @Override
    public void modbusDidUpdate(ModBusManager modBusManager) {
        // Updates may arrive on another thread. Posting to handler runs updateButton on the looper
        // of the thread that created the fragment.
        handler.post(this::updateButton);
    }

    Handler handler = new Handler(Looper.myLooper());
}
