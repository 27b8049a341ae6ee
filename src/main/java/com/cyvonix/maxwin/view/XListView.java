package com.cyvonix.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvonix.R;

/**
 * ListView with a header row (always there, so item positions start at 1) and a load-more
 * footer: tapping the footer while load-more is on calls onLoadMore and shows the progress bar
 * until stopLoadMore. There is no pull gesture, so the header row stays closed.
 */
public class XListView extends ListView {

	private View footerContent;
	private ProgressBar footerProgressBar;
	private TextView footerHintView;
	private IXListViewListener listener;
	private boolean pullLoadEnable;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		addHeaderView(inflater.inflate(R.layout.xlistview_header, null), null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pullLoadEnable) {
					footerHintView.setVisibility(View.GONE);
					footerProgressBar.setVisibility(View.VISIBLE);
					if (listener != null) {
						listener.onLoadMore();
					}
				}
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	/** Kept for callers; with no pull gesture the header row never opens. */
	public void setPullRefreshEnable(boolean enable) {
	}

	/** Shows the footer in its normal state, or hides it (for example once the last page is in). */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		stopLoadMore();
	}

	/** Puts the footer back to its normal hint. */
	public void stopLoadMore() {
		footerProgressBar.setVisibility(View.GONE);
		footerHintView.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
