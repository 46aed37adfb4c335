/*
 * Closeable dialog that shows a member level's name, level number and a numbered list of
 * privileges. setAllPrivilegeModel stores the model and pushes it into the header views and the
 * list adapter. The inner adapter then builds each row, with the discount highlighted in the title
 * and an optional nested list of detail lines.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.SimpleTextViewAdapter;
import com.android.zalletix.model.AllPrivilegeModel;
import com.android.zalletix.model.CurrentPrivilegeModel;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyListView;

import java.util.Arrays;

public class MemberPrivilegeDialog extends SimpleCloseableDialog {
    private TextView privilegeNameTv;
    private TextView levelNumTv;
    private ListView privilegeLv;
    private PrivilegeDetailAdapter privilegeDetailAdapter;

    private AllPrivilegeModel allPrivilegeModel;

    public MemberPrivilegeDialog(Activity context) {
        super(context);
        // The content layout must be set before the lookups below, since all of these views are
        // found inside the content group.
        setContent(R.layout.dialog_content_member_privilege);
        privilegeNameTv = (TextView)getContentGroup().findViewById(R.id.dialog_content_member_privilege_name_tv);
        levelNumTv = (TextView)getContentGroup().findViewById(R.id.dialog_content_member_privilege_level_tv);
        privilegeLv = (ListView)getContentGroup().findViewById(R.id.dialog_content_member_privilege_lv);
        privilegeDetailAdapter = new PrivilegeDetailAdapter(context);
        privilegeLv.setAdapter(privilegeDetailAdapter);
    }

    public void setAllPrivilegeModel(AllPrivilegeModel allPrivilegeModel){
        this.allPrivilegeModel = allPrivilegeModel;

        setDataToView();
    }

    private void setDataToView(){
        // A null model leaves the views as they were; a null privilege list keeps the adapter's
        // previous rows.
        if(allPrivilegeModel!=null){
            StringUtils2.setText(privilegeNameTv,allPrivilegeModel.getPrivilegeVIPLevelName());
            // Level 3, for example, shows as Lv3.
            levelNumTv.setText("Lv"+allPrivilegeModel.getPrivilegeVIPLevel());
            CurrentPrivilegeModel[] privilegeList = allPrivilegeModel.getPrivilegeList();
            if(privilegeList!=null){
                privilegeDetailAdapter.setModels(Arrays.asList(privilegeList));
            }
        }
    }
    private class PrivilegeDetailAdapter extends U1CityAdapter<CurrentPrivilegeModel>{

        public PrivilegeDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            CurrentPrivilegeModel priviModel = (CurrentPrivilegeModel) getItem(position);
            // Rows are inflated only when no recycled view is offered; the title, summary and
            // detail list below are set on every call, so a recycled row is refilled for its new
            // position.
            if (view == null) {
                view = LayoutInflater.from(MemberPrivilegeDialog.this.context).inflate(R.layout.item_member_privilege, null);
            }

            TextView privilegeTitleTv = (TextView) ViewHolderUtil.get(view, R.id.item_member_privilege_title_tv);
            TextView privilegeSummaryTv = (TextView) ViewHolderUtil.get(view, R.id.item_member_privilege_summary_tv);
            ExactlyListView privilegeContentElv = (ExactlyListView) ViewHolderUtil.get(view, R.id.item_member_privilege_content_elv);

            // Numbering is one-based: position 0 gives the prefix 1.
            String preString = position+1+".";
            if(!StringUtils2.isEmpty(priviModel.getDiscount())){
                String title = preString+priviModel.getTitle()+"：";

                // Only the discount text is coloured. With a title prefix of 7 characters and a
                // discount of 9.5, the span runs from 7 to 10, leaving the trailing 折 in the
                // normal colour.
                privilegeTitleTv.setText(StringUtils2.colorText(title+priviModel.getDiscount()+"折",
                        getContext().getResources().getColor(R.color.main_color),title.length(),(title+priviModel.getDiscount()).length()));
            }else{
                StringUtils2.setText(privilegeTitleTv,preString+priviModel.getTitle());
            }

            // The summary is hidden only for a birthday privilege that has a non-empty summary;
            // any other row shows it, even when it is empty. getTitle is used without a null
            // check, so each privilege needs a title.
            if(priviModel.getTitle().indexOf("生日特权")!=-1&&!StringUtils2.isEmpty(priviModel.getSummary())){
                privilegeSummaryTv.setVisibility(View.GONE);
            }else{
                privilegeSummaryTv.setVisibility(View.VISIBLE);
                privilegeSummaryTv.setText(priviModel.getSummary());
            }


            String[] privilegeDetailList = priviModel.getPrivilegeDetailList();
            if(privilegeDetailList!=null&&privilegeDetailList.length>0){
                privilegeContentElv.setVisibility(View.VISIBLE);
                // The nested adapter is created once per row view and afterwards reused by
                // replacing its models; the text colour is set only when it is created.
                if(privilegeContentElv.getAdapter()==null){
                    SimpleTextViewAdapter adapter = new SimpleTextViewAdapter(MemberPrivilegeDialog.this.context, Arrays.asList(privilegeDetailList));
                    adapter.setTextColor(R.color.light_text_color);
                    privilegeContentElv.setAdapter(adapter);
                }else{
                    ((U1CityAdapter) privilegeContentElv.getAdapter()).setModels(Arrays.asList(privilegeDetailList));
                }
            }else{
                // Hidden rather than cleared, so a recycled row keeps its existing adapter for
                // later reuse.
                privilegeContentElv.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
