/*
 * Hosts the app's one screen: a toolbar plus a FragNav fragment stack in R.id.content, with
 * PowerPackHomeFragment as its only root. The activity also owns one WifiConnectManager and one
 * ModBusManager, which other code reaches through the getters. A transaction listener keeps the
 * toolbar's up indicator and background in step with the stack depth. Back and home both pop
 * fragments until only the root is left. onDestroy stops Modbus polling and unregisters the Wi-Fi
 * receivers.
 */
package pl.dalteto.powerpack40;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ncapdevi.fragnav.FragNavController;

import java.util.ArrayList;
import java.util.List;

import pl.dalteto.powerpack40.fragments.PowerPackHomeFragment;

public class MainActivity extends AppCompatActivity
{
    private FragNavController mFragNavController;
    private WifiConnectManager mConnectManager;
    private ModBusManager mModbusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_home);
        }

        // Passing savedInstanceState lets FragNav restore the stacks written by
        // onSaveInstanceState below.
        FragNavController.Builder builder = FragNavController.newBuilder(savedInstanceState,getSupportFragmentManager(),R.id.content);

        builder.transactionListener(new FragNavController.TransactionListener()
        {
            @Override
            public void onTabTransaction(Fragment fragment, int index)
            {
                // The null check skips any callback that arrives before build() returns and the
                // field is assigned.
                if(mFragNavController != null) actionBar.setDisplayHomeAsUpEnabled(!mFragNavController.isRootFragment());
            }

            @Override
            public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType type)
            {
                if(mFragNavController != null){
                    actionBar.setDisplayHomeAsUpEnabled(!mFragNavController.isRootFragment());
                    // The bar is transparent over the root fragment and colorPrimaryDark on every
                    // pushed one.
                    actionBar.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this,mFragNavController.isRootFragment() ? R.color.colorTransparent : R.color.colorPrimaryDark));
                    int size = mFragNavController.getCurrentStack().size();
                    // With a stack of 2 a single pop reaches the root, so the home icon shows;
                    // with 3 or more the back arrow shows.
                    actionBar.setHomeAsUpIndicator( size <= 2 ? R.drawable.ic_home : R.drawable.ic_back );
                }
            }
        });



        // This is a single root tab, so switchTab(0) is the only valid index.
        List<Fragment> fragments = new ArrayList<>(4);
        fragments.add(new PowerPackHomeFragment());
        builder.rootFragments(fragments);
        mFragNavController = builder.build();
        mFragNavController.switchTab(0);

        if(mConnectManager == null) mConnectManager = new WifiConnectManager(this);
        if(mModbusManager == null) mModbusManager = new ModBusManager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(mFragNavController != null) mFragNavController.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The timer and both receivers are created in onCreate, so this assumes onCreate ran to
        // completion.
        mModbusManager.stopListening();
        mConnectManager.unregisterReceivers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // At the root, popFragment does nothing, so home only falls through to the default
        // handling.
        if(item.getItemId() == android.R.id.home) popFragment();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // With only the root left, the default back behaviour runs and leaves the activity.
        if (mFragNavController.getCurrentStack().size() > 1) mFragNavController.popFragment();
        else super.onBackPressed();
    }

    public void popFragment()
    {
        if(mFragNavController.getCurrentStack().size() > 1){
            mFragNavController.popFragment();
        }
    }

    public void pushFragment(Fragment fragment)
    {
        mFragNavController.pushFragment(fragment);
    }

    public WifiConnectManager getConnectManager()
    {
        return mConnectManager;
    }

    public ModBusManager getModbusManager()
    {
        return mModbusManager;
    }
}
