/*
 * Binds ChooseDialog's account list to list rows. Every call reads the dialog's list directly, so
 * the rows follow that list's current contents. Tapping a row calls back into the dialog's login
 * with that account's username and password.
 */
package com.weldeno.login;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.res.DrawableUtil;
import com.weldeno.res.ResIdUtil;
import com.weldeno.res.ResUtil;
import com.weldeno.util.ClickListener;
import com.weldeno.util.ImageLoader;

class AccountAdapter extends BaseAdapter {

    /**
     * The adapter reads the dialog's accounts and activity through this reference rather than
     * keeping its own copy.
     */
    final ChooseDialog dialog;

    AccountAdapter(ChooseDialog accountChooseDialog) {
        this.dialog = accountChooseDialog;
    }

    public Object getItem(int position) {
        return this.getAccount(position);
    }

    public int getCount() {
        return this.dialog.accounts.size();
    }

    public Account getAccount(int position) {
        return this.dialog.accounts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view state set below must be reset on
        // each bind to avoid showing the previous account.
        if (convertView == null) {
            convertView = View.inflate(this.dialog.activity, ResUtil.getLayout("ch_dialog_choose_list_item"), null);
        }
        ImageView iv = (ImageView) convertView.findViewById(ResIdUtil.getId("icon"));
        TextView displayName = (TextView) convertView.findViewById(ResIdUtil.getId("display_name"));
        TextView displayData = (TextView) convertView.findViewById(ResIdUtil.getId("display_data"));
        final Account account = this.getAccount(position);
        if (!TextUtils.isEmpty(account.avatarUrl)) {
            ImageLoader.load(iv, account.avatarUrl, DrawableUtil.getDrawable("ch_fb_main_nor"));
        } else {
            // Clearing the tag and setting the default drawable resets a recycled row's image for
            // accounts without an avatar.
            iv.setTag(null);
            iv.setImageDrawable(DrawableUtil.getDrawable("ch_fb_main_nor"));
        }

        displayName.setText(account.username);
        if (!TextUtils.isEmpty(account.roleData)) {
            displayData.setText(account.roleData);
            displayData.setVisibility(View.VISIBLE);
        } else {
            // GONE, rather than INVISIBLE, collapses the second line when there is no role data.
            displayData.setVisibility(View.GONE);
        }

        // Each bind sets a new listener that captures this position's account, replacing the one
        // left on a recycled view.
        convertView.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                AccountAdapter.this.dialog.login(account.username, account.password);
            }
        });
        return convertView;
    }
}
