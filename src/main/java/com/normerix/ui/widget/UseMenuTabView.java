/*
 * A stand-alone menu tab that inflates the same holder_menu icon-and-label layout as
 * SimplerPageIconView. selectMenu flips the icon's selected state and gives the label one of two
 * fixed colour resources, leaving the text weight unchanged.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerix.R;

public class UseMenuTabView extends LinearLayout {

    private ImageView iv_menu_icon;
    private TextView tv_menu_name;

    public UseMenuTabView(Context context) {
        super(context);
        initView();
    }

    public UseMenuTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Both constructors run this, so views inflated from XML and views built in code get the same
     * children.
     */
    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.holder_menu, this);

        iv_menu_icon = findViewById(R.id.iv_menu_icon);
        tv_menu_name = findViewById(R.id.tv_menu_name);

    }

    public void selectMenu(boolean isSelected){
        iv_menu_icon.setSelected(isSelected);
        if(isSelected){
            tv_menu_name.setTextColor(getResources().getColor(R.color.menu_sel));
        }else{
            tv_menu_name.setTextColor(getResources().getColor(R.color.menu_default));
        }
    }

    public void setMenuText(String menuText){
        tv_menu_name.setText(menuText);
    }

    /**
     * Set as the background, so a state-list drawable switches with the selected state set in
     * selectMenu.
     */
    public void setIcon(int icon){
        iv_menu_icon.setBackgroundResource(icon);
    }



}
