package com.ncapdevi.fragnav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

/**
 * Stand-in for the FragNav library, which no registry serves: one stack of fragments per tab in a
 * container of the support FragmentManager, with each tab's root at the bottom. A push detaches the
 * top (it pauses) and adds the new one; a pop removes the top and attaches the one below (it
 * resumes). The stacks are saved as fragment tags and rebuilt by newBuilder after a recreation.
 */
public class FragNavController {
    private static final String KEY_TAB = FragNavController.class.getName() + ".tab";
    private static final String KEY_STACK = FragNavController.class.getName() + ".stack";

    public enum TransactionType {
        PUSH,
        POP
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final TransactionListener mTransactionListener;
    private final List<Stack<Fragment>> mStacks = new ArrayList<>();
    private int mSelectedTab = -1;

    private FragNavController(Builder builder) {
        mFragmentManager = builder.mFragmentManager;
        mContainerId = builder.mContainerId;
        mTransactionListener = builder.mTransactionListener;
        Bundle saved = builder.mSavedInstanceState;
        for (int tab = 0; tab < builder.mRootFragments.size(); tab++) {
            Stack<Fragment> stack = new Stack<>();
            ArrayList<String> tags = saved == null ? null : saved.getStringArrayList(KEY_STACK + tab);
            if (tags != null) {
                for (String tag : tags) stack.push(mFragmentManager.findFragmentByTag(tag));
            } else {
                stack.push(builder.mRootFragments.get(tab));
            }
            mStacks.add(stack);
        }
        if (saved != null) mSelectedTab = saved.getInt(KEY_TAB, -1);
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    /**
     * Shows the top of the given tab's stack; the tab shown until then is detached.
     */
    public void switchTab(int index) {
        if (index == mSelectedTab) return;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mSelectedTab >= 0) transaction.detach(getCurrentStack().peek());
        mSelectedTab = index;
        Fragment fragment = getCurrentStack().peek();
        show(transaction, fragment);
        transaction.commit();
        if (mTransactionListener != null) mTransactionListener.onTabTransaction(fragment, index);
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.detach(getCurrentStack().peek());
        show(transaction, fragment);
        transaction.commit();
        getCurrentStack().push(fragment);
        if (mTransactionListener != null) mTransactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
    }

    public void popFragment() {
        if (isRootFragment()) throw new UnsupportedOperationException("The root fragment cannot be popped");
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(getCurrentStack().pop());
        Fragment fragment = getCurrentStack().peek();
        transaction.attach(fragment);
        transaction.commit();
        if (mTransactionListener != null) mTransactionListener.onFragmentTransaction(fragment, TransactionType.POP);
    }

    public boolean isRootFragment() {
        return getCurrentStack().size() == 1;
    }

    public Stack<Fragment> getCurrentStack() {
        return mStacks.get(mSelectedTab);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_TAB, mSelectedTab);
        for (int tab = 0; tab < mStacks.size(); tab++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : mStacks.get(tab)) if (fragment.getTag() != null) tags.add(fragment.getTag());
            // A tab never shown keeps the root fragment the builder is given.
            if (!tags.isEmpty()) outState.putStringArrayList(KEY_STACK + tab, tags);
        }
    }

    /**
     * Attaches a fragment that was detached, or adds one that is new under a tag of its own.
     */
    private void show(FragmentTransaction transaction, Fragment fragment) {
        if (fragment.getTag() != null) transaction.attach(fragment);
        else transaction.add(mContainerId, fragment, fragment.getClass().getName() + UUID.randomUUID());
    }

    public static class Builder {
        private final Bundle mSavedInstanceState;
        private final FragmentManager mFragmentManager;
        private final int mContainerId;
        private TransactionListener mTransactionListener;
        private List<Fragment> mRootFragments = new ArrayList<>();

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            mSavedInstanceState = savedInstanceState;
            mFragmentManager = fragmentManager;
            mContainerId = containerId;
        }

        public Builder transactionListener(TransactionListener transactionListener) {
            mTransactionListener = transactionListener;
            return this;
        }

        public Builder rootFragments(List<Fragment> rootFragments) {
            mRootFragments = rootFragments;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }
}
