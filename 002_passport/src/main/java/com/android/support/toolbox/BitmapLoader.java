/*
 * Turns a URL into a BitmapContainer that holds a default bitmap at once. It then queues a Volley
 * ImageRequest whose listener swaps in the decoded bitmap, corner-rounded by round, and then tells
 * the caller's handler. Every request is tagged with the loader itself, so drain can cancel only
 * this loader's requests, by sequence number, from a shared queue. The container is changed when
 * the response arrives, so callers should read getBitmap from onResponse.
 */
package com.android.support.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView.ScaleType;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * Loads pictures on a Volley queue. A container holds the default picture at once and the loaded
 * one, with rounded corners, when it arrives.
 */
public class BitmapLoader {

	/** Told once the picture of a container has arrived. */
	public interface BitmapLoadedHandler {
		void onResponse(BitmapContainer response);
	}

	/** The picture of one request: the default one until the loaded one arrives. */
	public final class BitmapContainer {

		/**
		 * Starts as the default bitmap and is replaced by the rounded one on a response; on an
		 * error it stays the default.
		 */
		private Bitmap bitmap;
		private final String requestUrl;
		/**
		 * Stays null when the URL is empty, which makes cancelRequest do nothing.
		 */
		private Request<?> request;

		BitmapContainer(Bitmap bitmap, String requestUrl) {
			this.bitmap = bitmap;
			this.requestUrl = requestUrl;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getRequestUrl() {
			return requestUrl;
		}

		public void cancelRequest() {
			if (request != null) {
				request.cancel();
			}
		}
	}

	private final RequestQueue queue;

	public BitmapLoader(RequestQueue queue) {
		this.queue = queue;
	}

	/**
	 * @param options reserved; callers pass 0
	 */
	public BitmapContainer get(String url, Bitmap defaultBitmap, final BitmapLoadedHandler handler,
			int maxWidth, int maxHeight, int options, final float radiusX, final float radiusY) {
		if (TextUtils.isEmpty(url)) {
			// An empty URL makes no request: the container has no URL and the handler is never
			// called.
			return new BitmapContainer(defaultBitmap, null);
		}
		final BitmapContainer container = new BitmapContainer(defaultBitmap, url);
		container.request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				// Rounding runs inside the listener, before the handler is told.
				container.bitmap = round(response, radiusX, radiusY);
				handler.onResponse(container);
			}
		}, maxWidth, maxHeight, ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The container keeps its default picture.
			}
		});
		container.request.setTag(this);
		queue.add(container.request);
		return container;
	}

	/**
	 * Cancels this loader's requests whose sequence number is below the given one.
	 */
	public void drain(final int sequence) {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Compares the tag by identity and keeps a request whose sequence equals the given
				// one: drain(5) cancels sequences up to 4.
				return request.getTag() == BitmapLoader.this && request.getSequence() < sequence;
			}
		});
	}

	private static Bitmap round(Bitmap source, float radiusX, float radiusY) {
		// Returns the source unchanged only when both radii are zero or less; a single positive
		// radius still rounds.
		if (radiusX <= 0 && radiusY <= 0) {
			return source;
		}
		Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The clamped shader fills the rounded rectangle with the source pixels; the corners
		// outside it stay transparent in the new ARGB bitmap.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(rounded).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radiusX, radiusY, paint);
		return rounded;
	}
}
