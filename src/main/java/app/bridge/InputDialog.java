/*
 * A dialog that shows a text field with submit and close icons and passes non-empty input to a
 * registered InputListener. onCreate inflates the layout, sizes the window to 90% of the screen
 * width with wrapped height, and lets outside touches cancel the dialog. showEditor only stores
 * the listener, so it must be called before submissions can go anywhere.
 */
package app.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jh.jzyfk.mi.R;
import app.util.text.codec.core.StringDecoder;
import app.util.text.codec.core.StringDecoder2;

public class InputDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;
    public EditText inputField;
    public ImageView submitButton;
    public LayoutInflater inflater;



    public InputListener listener;

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
       
    }


    public void showEditor(InputListener listener) {
        this.listener = listener;
    }

    /**
     * Both icons send their clicks to onClick, which tells them apart by view id. The transparent
     * window background leaves only the inflated layout visible.
     */
    public void inflateContent() {
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(StringDecoder2.decode(new byte[]{}, 47));
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.odu, null);
        closeButton = contentView.findViewById(R.id.lkm);
        inputField = contentView.findViewById(R.id.mll);
        submitButton = contentView.findViewById(R.id.n8d);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(contentView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * A height of -2 is WRAP_CONTENT. The width is a share of the screen's pixel width: for
     * example, 1080 px at ratio 0.9 gives 972.
     */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double deviceWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = -2;
        params.width = (int) (deviceWidth * ratio);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Every click first fades the clicked view in from alpha 0 to 1 over 300 ms.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
        if (v.getId() == R.id.n8d) {
            String text = inputField.getText().toString();
            // Empty input shows a toast and stops here. Whitespace-only text is not empty, so it
            // still reaches the listener.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 34), Toast.LENGTH_SHORT).show();
                return;
            }
            // Without a listener the text is dropped, and the dialog stays open either way.
            if (listener != null) {
                listener.onSubmit(text);
            }
        } else if (v.getId() == R.id.lkm) {
            dismiss();
        }
    }

    public interface InputListener {
        void onSubmit(String text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }
}
