/*
 * Round-trips a URL containing non-ASCII text through createQRCode and ZXing's QRCodeReader, so
 * both the encoding and the character set are checked.
 */
package com.sylarix.module.common;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The QR bitmap decodes back to the text it was made from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZxingImageCreatorTest {

	@Test
	public void qrCodeDecodesToItsText() throws Exception {
		String text = "http://m.shop.example/guide?guideId=42&名=导购";
		Bitmap bitmap = new ZxingImageCreator().createQRCode(text, 300);
		int[] pixels = new int[300 * 300];
		// The 300 must match the size given to createQRCode. The ARGB pixels become ZXing
		// luminance values, which HybridBinarizer turns into black and white.
		bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
		assertEquals(text, new QRCodeReader().decode(binary).getText());
	}
}
