/*
 * Drives the unit's root screen: it shows whether the tablet is on the unit's Wi-Fi, mirrors and
 * switches the main pump, and opens the other screens from a list. onViewCreated takes both
 * managers from MainActivity, so it must run before onResume registers this fragment as their
 * listener. Each manager notification posts updateView through the handler, and updateView reads
 * all state back from the managers, so it does not matter which event caused the refresh. A tap on
 * a list row pushes the screen that createScreen builds for that row through MainActivity.
 */
package pl.dalteto.powerpack40.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.dalteto.powerpack40.ModBusManager;
import pl.dalteto.powerpack40.R;
import pl.dalteto.powerpack40.WifiConnectManager;
import pl.dalteto.powerpack40.view.CustomSwitch;

/**
 * Root screen. Offers to join the unit's Wi-Fi while off it, starts the Modbus link once on it,
 * shows and switches the main pump, and lists the other screens. Updates are received only between
 * onResume and onPause.
 */
public class PowerPackHomeFragment extends BaseFragment implements WifiConnectManager.WifiConnectListener, ModBusManager.ModBusManagerListener {

    /**
     * The rows of the list, in the order of createScreen's cases.
     */
    private static final String[] SCREEN_NAMES = {"Ciśnienie 1", "Ciśnienie 2", "Ciśnienie 3", "Temperatura oleju", "Test filtra", "Sterowanie", "Kontakt"};

    @BindView(R.id.noWifiConnectionContainer)
    View mNoWifiConnectionContainer;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.switcher)
    CustomSwitch mSwitch;

    /**
     * Bound to the looper of the thread that constructs the fragment. Posting to it moves
     * updateView off whatever thread the managers call back on.
     */
    Handler handler = new Handler(Looper.myLooper());

    private WifiConnectManager mConnectManager;
    private ModBusManager mModbusManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Both managers belong to MainActivity and outlive this view, so the fragment only borrows
        // them and registers with them while resumed.
        mConnectManager = getMainActivity().getConnectManager();
        mModbusManager = getMainActivity().getModbusManager();

        // Only a user's tap writes the pump state; setChecked from a refresh does not call this.
        mSwitch.setOnClickListener(v -> mModbusManager.setMainPumpOn(mSwitch.isChecked()));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(new ScreensAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();

        mConnectManager.addListener(this);
        mModbusManager.addListener(this);
        // Events that arrived while paused were never delivered, so the screen is rebuilt from
        // current state here.
        updateView();
    }

    @Override
    public void onPause() {
        super.onPause();

        mConnectManager.removeListener(this);
        mModbusManager.removeListener(this);
    }

    private void updateView() {
        // Off the unit's network, the banner shows and no Modbus connect is tried, but the switch
        // is still set from the last known pump state.
        boolean onUnitWifi = mConnectManager.isConnected();
        mNoWifiConnectionContainer.setVisibility(onUnitWifi ? View.GONE : View.VISIBLE);
        // The Modbus link can only start once the tablet is on the unit's network.
        if (onUnitWifi && !mModbusManager.isConnected()) mModbusManager.connect();
        mSwitch.setChecked(mModbusManager.isMainPumpOn());
    }

    @OnClick(R.id.wifiConnectButton)
    public void searchWifiAction() {
        // Connecting is allowed before the attempt starts; only this button enables it here.
        mConnectManager.setCanConnect(true);
        mConnectManager.tryConnect();
    }

    @Override
    public void wifiStateDidChange() {
        handler.post(this::updateView);
    }

    @Override
    public void modbusDidUpdate(ModBusManager controller) {
        handler.post(this::updateView);
    }

    /**
     * Positions 0 to 5 match SCREEN_NAMES one for one; every other value, including 6 ("Kontakt"),
     * falls to the default and opens ContactsFragment.
     */
    private static Fragment createScreen(int position) {
        switch (position) {
            case 0: return new Press1Fragment();
            case 1: return new Press2Fragment();
            case 2: return new Press3Fragment();
            case 3: return new TempOilFragment();
            case 4: return new FilterTestFragment();
            case 5: return new ControlFragment();
            default: return new ContactsFragment();
        }
    }

    private class ScreensAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // simple_list_item_1's root is a single TextView, which onBindViewHolder casts to. The
            // item is not attached to the parent because RecyclerView adds it itself.
            View itemView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, parent, false);

            // ViewHolder is abstract, so an empty anonymous subclass is enough; all binding goes
            // through itemView.
            return new RecyclerView.ViewHolder(itemView) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(SCREEN_NAMES[position]);
            // The position is read when the row is tapped, not when it was bound, so a recycled
            // holder opens the screen for the row it shows now.
            holder.itemView.setOnClickListener(v -> getMainActivity().pushFragment(createScreen(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return SCREEN_NAMES.length;
        }
    }
}
