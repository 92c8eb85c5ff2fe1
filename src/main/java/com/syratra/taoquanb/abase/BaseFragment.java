/*
 * Base fragment that inflates the layout a subclass names and binds its views with ButterKnife. It
 * shows short toasts for no data, a poor or missing network and server messages. On destroy it
 * dismisses the loading dialog and cancels HTTP requests, passing the host activity to both.
 */
package com.syratra.taoquanb.abase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.util.DialogUtil;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.util.ToastUtil;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means the subclass supplies no layout, so the default Fragment view is
        // returned and no binding happens.
        if (getLayoutId() != 0) {
            View root = inflater.inflate(getLayoutId(), container, false);
            // Binding to root before returning lets @BindView fields be used from onViewCreated
            // onward.
            ButterKnife.bind(this, root);
            return root;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Returns the layout resource to inflate, or 0 for none.
     */
    public abstract int getLayoutId();




    /**
     * 没有数据
     */
    protected void displayNoData() {
        ToastUtil.showShortToast(getActivity(), getString(R.string.display_no_data));
    }

    /**
     * 网络质量差toast
     */
    protected void displayPoorNet() {
        ToastUtil.showShortToast(getActivity(), getString(R.string.display_poor_net));
    }

    /**
     * 没有网络toast
     */
    protected void displayNoNet() {
        ToastUtil.showShortToast(getActivity(), getString(R.string.display_no_net));
    }

    /**
     * 消息返回toast提示
     */
    protected void displayMessage(String msg) {
        // Messages that SomeUtil.isStrNull reports as empty are dropped, so no blank toast
        // appears.
        if(SomeUtil.isStrNull(msg)) {
            return;
        }
        ToastUtil.showShortToast(getActivity(), msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both cleanup calls are keyed by the host activity rather than by this fragment.
        DialogUtil.getInstance();
        DialogUtil.dismissDialog(getActivity());
        HttpActionImpl.getInstance().cancelHttp(getActivity());
    }

    /**
     * Same helpers as in AbsDemoFragment: getInstance is called for its effect only, and show and
     * dismiss are static calls.
     */
    public void dialogShow() {
        DialogUtil.getInstance();
        DialogUtil.showDialog(getActivity());
    }

    public void dialogDismiss() {
        DialogUtil.getInstance();
        DialogUtil.dismissDialog(getActivity());
    }
}
