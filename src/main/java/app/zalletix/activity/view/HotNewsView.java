/*
 * Builds a clickable hot-news strip that passes up to three article titles to an AutoRunTextView
 * and opens the news activity when tapped. createView must run first, because it stores the
 * activity and refresh flag and inflates the root that bindArticles searches. The strip and the
 * text widget both route their clicks to onClick.
 */
package app.zalletix.activity.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.zalletix.a15585.R;
import app.zalletix.activity.ActivityNewsActivity;

import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.widget.AutoRunTextView;
import com.sylarix.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HotNewsView implements View.OnClickListener {

    private View rootView;
    AutoRunTextView hotNewsSwitchView;
    private BaseActivity activity;
    //大于0时，热点新闻页面需要刷新数据
    private int hasRefreshFlag = 0;

    public View createView(BaseActivity activity, int hasRefreshFlag) {
        this.activity = activity;
        this.hasRefreshFlag = hasRefreshFlag;
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_hotnews_home, null);
        return rootView;
    }

    public void bindArticles(List<ArticleInfoModel> newsArticles) {

        // The listeners are attached before the empty check, so they are set even when the strip
        // ends up hidden.
        final LinearLayout hotNewsLl = (LinearLayout) rootView.findViewById(R.id.hot_news_ll);
        hotNewsLl.setOnClickListener(this);

        View hotNewsBorder = rootView.findViewById(R.id.hot_news_border_tv);
        hotNewsBorder.setVisibility(View.GONE);

        hotNewsSwitchView = (AutoRunTextView) rootView.findViewById(R.id.hot_news_message_tv);
        hotNewsSwitchView.setOnClickListener(this);

        // A null or empty list hides the whole strip and returns without giving the text widget a
        // new list.
        if (newsArticles == null || newsArticles.size() == 0) {
            hotNewsLl.setVisibility(View.GONE);
            return;
        } else {
            hotNewsLl.setVisibility(View.VISIBLE);
        }

        ArrayList<String> list = new ArrayList<String>();
        // The list is capped at three titles, so 5 articles give size 3 and 2 articles give size
        // 2. With the empty case already returned, size is at least 1 here.
        int size = newsArticles.size() < 3 ? newsArticles.size() : 3;//最多显示3条热点新闻
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                list.add(newsArticles.get(i).getTitle());
            }
        }
        hotNewsSwitchView.setListText(list);
    }

    @Override
    public void onClick(View v) {
        Intent toHotNewsIntent;
        switch (v.getId()) {
            case R.id.hot_news_ll:
            case R.id.hot_news_message_tv:
                toHotNewsIntent = new Intent(activity, ActivityNewsActivity.class);
                // The extra is true only when the flag passed to createView was above zero, so 1
                // gives true while 0 or -1 give false.
                toHotNewsIntent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", hasRefreshFlag > 0);
                activity.startActivity(toHotNewsIntent, false);
                break;
        }
    }
}
