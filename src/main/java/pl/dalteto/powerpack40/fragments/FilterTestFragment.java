/*
 * Shows a filter test: the chosen norm, eight frac values, the norm result text, a status message
 * and progress, all read from the shared ModBusManager. Each refresh reads the manager and redraws
 * every view. onResume does a full refresh and then subscribes, and modbusDidUpdate repeats the
 * refresh on the handler's thread until onPause unsubscribes. The norm buttons and the start
 * button only write to the manager; the views change when a later refresh reads the new values
 * back.
 */
package pl.dalteto.powerpack40.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.dalteto.powerpack40.ModBusManager;
import pl.dalteto.powerpack40.R;

public class FilterTestFragment extends BaseFragment implements ModBusManager.ModBusManagerListener {

    @BindView(R.id.asaButton)
    Button mAsaButton;

    @BindView(R.id.isoButton)
    Button mIsoButton;

    @BindView(R.id.nasButton)
    Button mNasButton;

    @BindView(R.id.frac4)
    TextView frac4TextView;

    @BindView(R.id.frac6)
    TextView frac6TextView;

    @BindView(R.id.frac14)
    TextView frac14TextView;

    @BindView(R.id.frac21)
    TextView frac21TextView;

    @BindView(R.id.frac25)
    TextView frac25TextView;

    @BindView(R.id.frac38)
    TextView frac38TextView;

    @BindView(R.id.frac50)
    TextView frac50TextView;

    @BindView(R.id.frac68)
    TextView frac68TextView;

    @BindView(R.id.normTextView)
    TextView normTextView;


    @BindView(R.id.messageTextView)
    TextView mMessageTextView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private ModBusManager mModbusManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_filter_test, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        mModbusManager = getMainActivity().getModbusManager();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The views are filled from the current values before subscribing, so the screen is
        // complete even if no update ever arrives.
        updateNormButtons();

        updateProgress();

        updateFraction();

        updateMessage();

        updateNormText();

        mModbusManager.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        mModbusManager.removeListener(this);
    }

    private void updateMessage()
    {
        int msg = mModbusManager.getFilterMessage();
        // Any code other than 1, 2 or 129, including 0, leaves the message empty.
        String txt = "";
        switch (msg)
        {
            case 1: txt = "Gotowość do testu"; break;
            case 2: txt = "Testowanie"; break;
            case 129: txt = "Brak przepływu oleju"; break;
        }

        mMessageTextView.setText(txt);
    }

    private void updateFraction()
    {
        int frac4 = mModbusManager.getFrac4();
        int frac6 = mModbusManager.getFrac6();
        int frac14 = mModbusManager.getFrac14();
        int frac21= mModbusManager.getFrac21();
        int frac25 = mModbusManager.getFrac25();
        int frac38 = mModbusManager.getFrac38();
        int frac50 = mModbusManager.getFrac50();
        int frac68 = mModbusManager.getFrac68();


        // A negative value is shown as "-". For example, -1 shows a dash, while 0 shows "0".
        frac4TextView.setText(frac4 >= 0 ? String.valueOf(frac4) : "-");
        frac6TextView.setText(frac6 >= 0 ? String.valueOf(frac6) : "-");
        frac14TextView.setText(frac14 >= 0 ? String.valueOf(frac14) : "-");
        frac21TextView.setText(frac21 >= 0 ? String.valueOf(frac21) : "-");
        frac25TextView.setText(frac25 >= 0 ? String.valueOf(frac25) : "-");
        frac38TextView.setText(frac38 >= 0 ? String.valueOf(frac38) : "-");
        frac50TextView.setText(frac50 >= 0 ? String.valueOf(frac50) : "-");
        frac68TextView.setText(frac68 >= 0 ? String.valueOf(frac68) : "-");
    }


    private void updateNormButtons()
    {
        int filterNorm = mModbusManager.getFilterNorm();

        // norm codes: 1 = ISO, 2 = NAS, 3 = AS/SAE
        mIsoButton.setSelected(filterNorm == 1);
        mNasButton.setSelected(filterNorm == 2);
        mAsaButton.setSelected(filterNorm  == 3);
    }

    private void updateNormText()
    {
        // Uses the same norm codes as updateNormButtons. Any other code leaves the text empty.
        int filterNorm = mModbusManager.getFilterNorm();

        String text = "";
        if (filterNorm == 1)
        {
            int iso1 = mModbusManager.getISO1();
            int iso2 = mModbusManager.getISO2();
            int iso3 =mModbusManager.getISO3();

            // For example, values 18, 16 and 13 give "ISO 4406: 18 / 16 / 13".
            text = String.format("ISO 4406: %d / %d / %d", iso1, iso2, iso3);
        }
        else if (filterNorm == 2)
        {
            int nas = mModbusManager.getNAS();
            text = String.format("NAS: %d", nas);

        }
        else if (filterNorm == 3)
        {
            int as = mModbusManager.getSAE();
            // For example, 7 gives "AS4059E2: 7 A-F".
            text = String.format("AS4059E2: %d A-F", as);
        }

        normTextView.setText(text);

    }


    /**
     * Created with the looper of the thread that builds the fragment. Tasks posted here run on
     * that thread, where the views are touched.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    @Override
    public void modbusDidUpdate(ModBusManager modBusManager) {
        // One posted task runs all five refreshes in the same order as onResume, so each update in
        // a burst redraws the whole screen.
        mHandler.post(() -> {
            updateNormButtons();

            updateProgress();

            updateFraction();

            updateMessage();

            updateNormText();
        });

    }

    private void updateProgress()
    {
        // The raw value is divided by ten and truncated by the cast: 457 becomes 45.7, then 45.
        float p = mModbusManager.getFilterTestProgress() / 10.f;
        mProgressBar.setProgress((int)p);
    }

    @OnClick(R.id.isoButton)
    public void onIsoAction() {

        // Writes norm code 1, the code updateNormButtons treats as ISO. The button is selected
        // only once a refresh reads the code back.
        mModbusManager.setFilterNorm(1);
    }

    @OnClick(R.id.nasButton)
    public void onNasAction() {

        mModbusManager.setFilterNorm(2);
    }

    @OnClick(R.id.asaButton)
    public void onAsaAction() {
        mModbusManager.setFilterNorm(3);
    }

    /**
     * Only asks the manager to start; progress and message change through later updates.
     */
    @OnClick(R.id.startTestButton)
    public void startTest() {
        mModbusManager.startFilterTest();
    }


}
