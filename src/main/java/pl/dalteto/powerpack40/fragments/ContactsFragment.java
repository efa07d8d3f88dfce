/*
 * Shows a fixed list of three contact cards in a vertical RecyclerView. onViewCreated binds the
 * list view and attaches an adapter that reads straight from mContactList, which onResume refills
 * every time the fragment resumes. The adapter inflates one row per card. Each ContactViewHolder
 * binds its row's views at construction, so onBindViewHolder can copy the Contact at that position
 * into the text views and the logo.
 */
package pl.dalteto.powerpack40.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.dalteto.powerpack40.R;

public class ContactsFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Backing list shared with the adapter: getItemCount and onBindViewHolder read it directly, so
     * the number of rows and their order are the list's.
     */
    private List<Contact> mContactList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_contact, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the next lines, because it is what fills mRecyclerView.
        ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(new ContactsAdapter());
    }



    @Override
    public void onResume() {
        super.onResume();

        prepareContacts();
    }

    private void prepareContacts()
    {
        // Cleared first so that each resume rebuilds the same three entries instead of adding
        // three more every time the fragment comes back.
        mContactList.clear();

        Contact contact = new Contact();
        contact.logo = R.drawable.logo_ponar;
        contact.tel = "+48 00 000 00 01";
        contact.fax = "+48 00 000 00 02";
        contact.email ="office@company-one.example";
        contact.web = "www.company-one.example/";
        contact.address1 = "Company One S.A.";
        contact.address2 = "ul. Przykładowa 1";
        contact.address3 = "00-001 Miasto";


        Contact contact2 = new Contact();
        contact2.logo =  R.drawable.logo_hydro;
        contact2.tel =  "+48 00 000 00 03";
        contact2.fax =  "+48 00 000 00 03";
        contact2.email = "office@company-two.example ";
        contact2.web =  "www.company-two.example";
        contact2.address1 = "Company Two Sp. z o.o. ";
        contact2.address2 = "ul. Przykładowa 2 ";
        contact2.address3 = "00-002 Miasto ";

        Contact contact3 = new Contact();
        contact3.logo =  R.drawable.logo_ifm;
        contact3.tel =  "+48 00 000 00 04";
        contact3.fax =  "+48 00 000 00 05";
        contact3.email = "office@company-three.example";
        contact3.web =  "www.company-three.example";
        contact3.address1 = "Company Three sp. z o.o.";
        contact3.address2 = "ul. Przykładowa 3";
        contact3.address3 = "00-003 Miasto";



        // Insertion order is display order: position 0 shows the first contact and position 2 the
        // third.
        mContactList.add(contact);
        mContactList.add(contact2);
        mContactList.add(contact3);


    }

    /**
     * Holds one row's views. The constructor binds them at once, so the fields are set before the
     * adapter's onBindViewHolder reads them.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public ContactViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.telTextView)
        public TextView telTextView;

        @BindView(R.id.faxTextView)
        public TextView faxTextView;

        @BindView(R.id.emailTextView)
        public TextView emailTextView;

        @BindView(R.id.webTextView)
        public TextView webTextView;

        @BindView(R.id.contact1TextView)
        public TextView contact1TextView;

        @BindView(R.id.contact2TextView)
        public TextView contact2TextView;

        @BindView(R.id.contact3TextView)
        public TextView contact3TextView;

        @BindView(R.id.logo)
        public ImageView logo;

    }

    private class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> {

        @Override
        @NonNull
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from row_contact with no parent, and the new holder binds that
            // row's views.
            return new ContactViewHolder(View.inflate(mActivity, R.layout.row_contact, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1, so it indexes mContactList directly.
            Contact contact = mContactList.get(position);

            holder.telTextView.setText(contact.tel);
            holder.faxTextView.setText(contact.fax);
            holder.emailTextView.setText(contact.email);
            holder.webTextView.setText(contact.web);
            holder.contact1TextView.setText(contact.address1);
            holder.contact2TextView.setText(contact.address2);
            holder.contact3TextView.setText(contact.address3);

            // logo holds a drawable resource id rather than an image, and setImageResource
            // resolves that id.
            holder.logo.setImageResource(contact.logo);
        }

        @Override
        public int getItemCount() {
            return mContactList.size();
        }
    }

    /**
     * Plain data for one card: a drawable id for the logo and seven strings shown as they are,
     * with address1 to address3 filling the three contact lines.
     */
    private class Contact
    {
        public int logo;
        public String tel;
        public String fax;
        public String email;
        public String web;
        public String address1;
        public String address2;
        public String address3;
    }
}
