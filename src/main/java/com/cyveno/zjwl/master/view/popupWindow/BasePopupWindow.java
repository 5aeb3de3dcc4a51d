/*
 * A base for focusable pop-up pickers. The constructor wraps the given content view, takes the
 * application object from the activity and sets a dim background. It then calls initViews,
 * initEvents and init in that order. Subclasses report a choice through the two listener
 * interfaces.
 */
package com.cyveno.zjwl.master.view.popupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.entity.CarType;
import com.cyveno.zjwl.master.entity.ContractInfo;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;

/**
 * A focusable picker window over its content view; subclasses look their views up in
 * initViews, which runs inside this constructor.
 */
public abstract class BasePopupWindow extends PopupWindow {

	protected Context context;
	protected BaseApplication mApp;
	protected onSubmitClickListener mOnSubmitClickListener;
	protected onCloseClickListener mOnCloseClickListener;

	public BasePopupWindow(View contentView, int width, int height, AsyncDataActivity activity, Context context) {
		// The final true makes the window focusable.
		super(contentView, width, height, true);
		this.context = context;
		this.mApp = (BaseApplication) activity.getApplication();
		// 0x80000000 is black at half alpha.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		// These hooks run before a subclass constructor's field initialisers and body, so fields
		// set there are still unassigned inside them.
		initViews();
		initEvents();
		init();
	}

	/**
	 * The lookup searches only the content view, so ids must belong to its layout.
	 */
	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public void setOnSubmitClickListener(onSubmitClickListener listener) {
		mOnSubmitClickListener = listener;
	}

	public void setOnCloseClickListener(onCloseClickListener listener) {
		mOnCloseClickListener = listener;
	}

	/**
	 * The picked car type or contract.
	 */
	public interface onSubmitClickListener {
		void onClick(CarType carType);

		void onClick(ContractInfo info);
	}

	public interface onCloseClickListener {
		void onClick(int id);
	}
}
