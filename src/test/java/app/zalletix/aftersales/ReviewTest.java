/*
 * Robolectric tests of the review flow: from the review centre to the review screen, through the
 * photo album picker and back, and on to submitting. A second test checks what happens to picked
 * photos when their upload fails. Photos pass between screens through BitmapLoader's static
 * bitmapList and pathList. freshSignIn runs before each test.
 */
package app.zalletix.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.EditText;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.EvaluateDetailActivity;
import app.zalletix.activity.EvaluatsCenterActivity;
import app.zalletix.activity.PicActivity;
import app.zalletix.activity.PublishedEvaluateActivity;

import com.android.zalletix.util.BitmapLoader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.BackendServer;

/** Job 40: review a received item with two photos picked from the album. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void signIn() throws Exception {
        AfterSales.freshSignIn();
    }

    @Test
    public void itemIsReviewedWithAlbumPhoto() throws Exception {
        // Two photos the media scanner has indexed in the DCIM folder.
        File photo = AfterSales.photoFile("review.png");
        // Both files are registered so that the album picker can list them.
        MediaStoreStandIn.addImage(photo);
        MediaStoreStandIn.addImage(AfterSales.photoFile("review2.png"));

        EvaluatsCenterActivity center = AfterSales.open(EvaluatsCenterActivity.class, new Intent());
        // Page 0 of the centre's pager lists items waiting for a review and page 1 those already
        // reviewed. Both lists are kept so that the move can be checked at the end.
        AdapterView<?> toReview = AfterSales.pageList(center, R.id.activity_evaluate_viewpager, 0);
        AdapterView<?> reviewed = AfterSales.pageList(center, R.id.activity_evaluate_viewpager, 1);
        assertTrue(!AfterSales.texts(center.getWindow().getDecorView()).contains("您还没有待评价商品"));
        AfterSales.itemRow(toReview, 0).findViewById(R.id.btn_to_evaluate).performClick();
        Intent next = Host.awaitNextActivity(center);
        EvaluateDetailActivity review = AfterSales.follow(next, EvaluateDetailActivity.class);
        // The review screen opens with photo comments on (1); -1 is only the default for a missing
        // extra.
        assertEquals(1, next.getIntExtra("isOpenPicComment", -1));
        assertTrue(AfterSales.text(review, R.id.tv_point).startsWith("给大家秀秀您买了什么宝贝，再领"));

        // The album: folders first, then the folder's pictures.
        review.findViewById(R.id.iv_showicon).performClick();
        ShadowActivity.IntentForResult album = shadowOf(review).getNextStartedActivityForResult();
        PicActivity pic = AfterSales.follow(album.intent, PicActivity.class);
        AdapterView<?> buckets = (AdapterView<?>) pic.findViewById(R.id.pic_bucket_lv);
        // Both photos are in the one DCIM folder, so the picker shows a single bucket.
        assertEquals(1, buckets.getAdapter().getCount());
        AfterSales.clickRow(buckets, 0);
        assertEquals("DCIM", AfterSales.text(pic, R.id.tv_title));
        AfterSales.clickRow((AdapterView<?>) pic.findViewById(R.id.pic_image_gv), 0);
        AfterSales.clickRow((AdapterView<?>) pic.findViewById(R.id.pic_image_gv), 1);
        // After two picks the button reads 2 against 6.
        assertEquals("完成(2/6)", AfterSales.text(pic, R.id.tv_rightBtn));
        pic.findViewById(R.id.tv_rightBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pic).getResultCode());
        // The first picked photo's path sits at index 1 of BitmapLoader.pathList.
        assertEquals(photo.getPath(), BitmapLoader.pathList.get(1));
        // Robolectric does not deliver the picker's result by itself, so the test hands RESULT_OK
        // back to the review screen.
        shadowOf(review).receiveResult(album.intent, Activity.RESULT_OK, null);
        Host.idleFor(1000);
        // The grid has three cells once the two photos arrive.
        assertEquals(3, ((AdapterView<?>) review.findViewById(R.id.gv_data)).getAdapter().getCount());

        ((EditText) review.findViewById(R.id.et_inputTitle)).setText("面料舒服，尺码合适");
        AfterSales.tap(review.findViewById(R.id.tv_rightBtn));
        Host.idleFor(2000);
        assertEquals("评论成功！", AfterSales.lastToast());

        // The centre hears action_refresh_evaluate_list: the item has moved to 已评价.
        Host.idleFor(1000);
        // Checked through the list references taken before the review, after the centre has
        // refreshed.
        assertTrue(!AfterSales.rowTexts(toReview).contains("去评价"));
        assertTrue(AfterSales.rowTexts(reviewed).toString().contains("已获得"));
    }

    @Test
    public void failedPhotoUploadLeavesNoPhotosForTheNextScreen() throws Exception {
        // Seeds one picked photo into both static lists.
        BitmapLoader.bitmapList.add(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        BitmapLoader.pathList.add(AfterSales.photoFile("review.png").getPath());
        // With the backend stopped, the upload that the "photos" extra starts cannot succeed.
        BackendServer.stop();
        PublishedEvaluateActivity publish = AfterSales.open(PublishedEvaluateActivity.class, new Intent().putExtra("photos", "photopic"));
        assertEquals("上传失败，请检查网络", AfterSales.lastToast());
        assertTrue(publish.isFinishing());
        // Both lists must be emptied, so that a later screen does not see the failed photos.
        assertTrue(BitmapLoader.bitmapList.isEmpty() && BitmapLoader.pathList.isEmpty());
    }
}
