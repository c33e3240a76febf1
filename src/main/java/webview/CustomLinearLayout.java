/*
 * A LinearLayout that infers whether the soft keyboard opened or closed by comparing its newly
 * measured height with its current height. It reports each change to a registered
 * IKeyboardListener. The callbacks are posted to the view's handler instead of being run during
 * measurement.
 */
package webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	// キーボード検知した際のリスナー
	private IKeyboardListener keyboardListener;
	// ログ用のTag
	private static final String TAG = CustomLinearLayout.class.getSimpleName();


	// 高さの変更しきい値
	private int changeHeight = 0;

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyboardListener(IKeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Viewの高さが0のときは無視する
		if (getHeight() == 0) {
			return;
		}

		int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight();
		if (actualHeight > proposedHeight) {
			int difference = actualHeight - proposedHeight;

			// changeHeight keeps the largest shrink seen so far; a later growth at least that
			// large counts as the keyboard closing.
			if (changeHeight < difference) {
				changeHeight = difference;
			}

			// For example, a 1000px view measured at 750 gives a difference of 250, which is over
			// 200, so openIme is posted; a 100px shrink is ignored.
			if ((actualHeight * 0.2) < difference) {
				// キーボードが表示領域の20％を超えていた場合はキーボードが表示されたと判断。
				getHandler().post(new Runnable() {
					@Override
					public void run() {

						keyboardListener.openIme();
					}
				});
			}

		} else if (actualHeight < proposedHeight) {
			int difference = proposedHeight - actualHeight;

			if (difference >= changeHeight) {
				// キーボードが下がったと判断する場合はリスナーを起動。
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						keyboardListener.closeIme();
					}
				});
			}
		}
	}

	public interface IKeyboardListener {
		/**
		 * キーボードを表示し終わったことをキャッチするメソッド
		 */
		public void openIme();

		/**
		 * キーボードを隠したことをキャッチするメソッド
		 */
		public void closeIme();
	}
}
