/*
 * Picks one goods-module widget for a home page module model and appends that widget's inflated
 * view to a list supplied by the caller. The constructor stores the context, list and model.
 * addModularView then chooses a widget by type and style, creates its view, adds the view to the
 * list and only then binds the model into it.
 */
package app.zalletix.activity.view;

import android.content.Context;
import android.view.View;

import com.android.zalletix.model.HomeGoodsModulesModel;
import com.sylarix.module.common.Logger2;

import java.util.List;

public class HomeGoodsModuleBuilder{

    private Context context;
    private List<View> views;
    private HomeGoodsModulesModel modularModel;

    /**
     * 构造函数
     * @param context 上下文对象
     */
    public HomeGoodsModuleBuilder(Context context, List<View> views, HomeGoodsModulesModel modularModel) {
        this.context = context;
        this.modularModel = modularModel;
        this.views = views;
        // Calls toString on the model, so a null model throws here during construction.
        Logger2.log(modularModel.toString());
    }
    public void addModularView(){
        // Only modular type 1 produces a view. Style 0 or 3 goes to LeftSlideGoodsView, which
        // tells those two apart itself, style 1 goes to the multi-item view and style 2 to the
        // carousel. Any other combination adds nothing to the list.
        if(modularModel.getModularType() == 1 && (modularModel.getModularStyle() == 0 || modularModel.getModularStyle() == 3)){
            LeftSlideGoodsView leftSlideGoodsView = new LeftSlideGoodsView(context);
            View view = leftSlideGoodsView.createView();
            views.add(view);
            leftSlideGoodsView.bindModule(modularModel);
        } else if (modularModel.getModularType() == 1 && modularModel.getModularStyle() == 1) {
            MultitudeGoodsView multitudeGoodsView = new MultitudeGoodsView(context);
            View view = multitudeGoodsView.createView();
            views.add(view);
            multitudeGoodsView.bind(modularModel);
        } else if (modularModel.getModularType() == 1 && modularModel.getModularStyle() == 2) {
            SingleGoodsCarouselView singleGoodsCarouselView = new SingleGoodsCarouselView(context);
            View view = singleGoodsCarouselView.createView();
            views.add(view);
            singleGoodsCarouselView.bind(modularModel);
        }
    }
}
