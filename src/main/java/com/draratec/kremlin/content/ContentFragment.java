/*
 * Shows one board post and its comments. The caller passes the post fields through setArguments;
 * onCreateView then binds the header views, comment bar and WebView, and starts GetDataTask.
 * GetDataTask parses the post off the UI thread, then fills the WebView, header and comment list.
 * For a logged-in user, the comment bar opens an input row whose text is submitted through
 * ReplyPostTask together with parentId and editId, which showReplyInput, showEditInput or the
 * setters assign. The hosting activity, either BoardActivity or BoardSearchActivity, has its
 * refreshing indicator shown and hidden around the load.
 */
package com.draratec.kremlin.content;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draratec.kremlin.R;
import com.draratec.kremlin.adapter.ContentCommentListViewAdapter;
import com.draratec.kremlin.item.CommentItem;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.BoardSearchActivity;
import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.parser.ParsingContent;
import com.draratec.kremlin.task.ReplyPostTask;
import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class ContentFragment extends SherlockFragment implements View.OnClickListener {

	String url;
	private String title;
	private String viewCount;
	private String date;
	private String commentCount;
	private String extraText;
	private String articleNumber;
	private boolean mine;
	private Uri uri;
	private LayoutInflater inflater;
	private LinearLayout commentBar, inputBar;
	private Button replyButton, submitButton;
	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
	private TextView countView;
	private TextView hitView;
	private TextView extraView;
	private ListView commentList;
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	RelativeLayout contentLayout;
	ContentWebView webView;
	EditText commentInput;
	ContentCommentListViewAdapter commentAdapter;
	/**
	 * Created once in onCreateView and kept while this fragment instance lives, so a recreated
	 * view reuses the same list and adapter; GetDataTask replaces the list's contents in place.
	 */
	ArrayList<CommentItem> comments = null;
	ParsingContent parser;
	Context context;
	private SharedPreferences preferences;

	/**
	 * Both ids are passed to ReplyPostTask on submit; they stay null until showReplyInput,
	 * showEditInput or the setters assign them, and nothing in this class clears them after a
	 * post.
	 */
	String parentId = null;
	String editId = null;

	/**
	 * Returns the host only when it is a BoardActivity; on null, GetDataTask casts the host to
	 * BoardSearchActivity, and it is also null when no activity is attached.
	 */
	public BoardActivity getBoardActivity() {
		if (getActivity() instanceof BoardActivity) {
			return ((BoardActivity) getActivity());
		}
		return null;
	}

	/**
	 * Needs hitView already bound, because special boards blank it; onCreateView calls this only
	 * after finding hitView. When logged out, both bars are hidden and the buttons and input stay
	 * null, so the reply and edit methods below depend on a logged-in session.
	 */
	public void initCommentViews(View view) {
		if (!Network.getInstance().isLoggedIn()) {
			view.findViewById(R.id.contentLayout).setVisibility(View.GONE);
			view.findViewById(R.id.closeLayer).setVisibility(View.GONE);
		} else {
			replyButton = (Button) view.findViewById(R.id.reply_button);
			commentInput = (EditText) view.findViewById(R.id.commentContent);
			commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// On gaining focus the keyboard is requested after a 200 ms delay; on
						// losing focus it is hidden at once.
						commentInput.postDelayed(new Runnable() {
							public void run() {
								InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								keyboard.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
							}
						}, 200);

					} else {
						InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
					}
				}
			});
			submitButton = (Button) view.findViewById(R.id.submit_button);
			replyButton.setOnClickListener(this);
			submitButton.setOnClickListener(this);
			commentBar = (LinearLayout) view.findViewById(R.id.contentLayout);
			inputBar = (LinearLayout) view.findViewById(R.id.closeLayer);
			if (isSpecialTable()) {
				commentBar.setVisibility(View.GONE);
				inputBar.setVisibility(View.GONE);
				hitView.setVisibility(View.INVISIBLE);
				hitView.setText("");
			}
		}

	}

	public void setParentId(String id) {
		parentId = id;
	}

	/**
	 * Swaps the comment bar for the input row and makes the given comment id the parent, so the
	 * next submit carries it; editId is left as it was.
	 */
	public void showReplyInput(String replyUserId, String id) {
		commentBar.setVisibility(View.GONE);
		inputBar.setVisibility(View.VISIBLE);
		commentInput.setHint(replyUserId + "님 댓글에 댓댓글");
		commentInput.requestFocus();
		parentId = id;
	}

	/**
	 * Prefills the input with the existing comment text and sets both ids, so the next submit
	 * carries replyId as parent and id as the comment being edited.
	 */
	public void showEditInput(String content, String replyId, String id) {
		commentBar.setVisibility(View.GONE);
		inputBar.setVisibility(View.VISIBLE);
		commentInput.setText(content);
		commentInput.requestFocus();
		parentId = replyId;
		editId = id;
	}

	/**
	 * A null argument leaves that view's current text unchanged, and a date d is shown as "d /".
	 * Both hit and count write hitView, so a non-null count wins. onCreateView passes commentCount
	 * as hit with a null count, and GetDataTask passes null for both, so the comment count set
	 * first stays.
	 */
	public void setHeader(String title, String viewCount, String date, String hit, String count, String extra) {
		if (title != null) {
			titleView.setText(title);
		}
		if (viewCount != null) {
			authorView.setText(viewCount);
		}
		if (date != null) {
			dateView.setText(date + " /");
		}
		if (hit != null) {
			hitView.setText(hit);
		}
		if (count != null) {
			hitView.setText(count);
		}
		if (extra != null) {
			extraView.setText(extra);
		}
	}

	/**
	 * Expects at least seven values, in the order url, title, view count, date, comment count,
	 * extra text, article number; fewer throw ArrayIndexOutOfBoundsException. It must run before
	 * onCreateView, which shows the error layout when url is null.
	 */
	public void setArguments(boolean mine, String... arguments) {
		this.mine = mine;
		this.url = arguments[0];
		this.title = arguments[1];
		this.viewCount = arguments[2];
		this.date = arguments[3];
		this.commentCount = arguments[4];
		this.extraText = arguments[5];
		this.articleNumber = arguments[6];
	}

	public void setEditId(String id) {
		editId = id;
	}

	public boolean isMine() {
		return mine;
	}

	public String getUrl() {
		return url;
	}

	// Boards on which the comment bar and hit count are hidden.
	public boolean isSpecialTable() {
		// Reads the table query parameter of the post url: table=tvrip, for example, returns true,
		// and any name other than the four below returns false. The uri field is overwritten on
		// every call.
		uri = Uri.parse(url);
		String table = uri.getQueryParameter("table");

		boolean isNotice = table.equals("notice");
		boolean isKoreaRip = table.equals("korearip");
		boolean isAC3Board = table.equals("ac3board");
		boolean isTvRip = table.equals("tvrip");

		if (isNotice || isKoreaRip || isAC3Board || isTvRip) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The reply button only opens the input row and keeps any parentId and editId already set;
	 * submit posts only from the confirmation dialog's positive button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reply_button:
				commentBar.setVisibility(View.GONE);
				inputBar.setVisibility(View.VISIBLE);
				commentInput.requestFocus();
				break;
			case R.id.submit_button:
				new AlertDialog.Builder(context).setTitle("확인").setMessage("댓글 작성을 완료 합니다.").setCancelable(true).setPositiveButton("확인", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						// The input text is read when the user confirms, not when submit is
						// pressed.
						new ReplyPostTask(context, commentInput, commentInput.getText().toString(), url, parentId, editId).execute();
					}
				}).setNegativeButton("취소", null).show();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreateView needs the context, inflater and preferences, so they are fetched here
		// first; the preferences supply the content_fontsize offset.
		context = getActivity();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = context.getSharedPreferences("DraraTec_Config", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.content_fragment, container, false);

		// Without a url, only the error layout shows and none of the view fields are bound.
		if (url == null) {
			rootView.findViewById(R.id.loading_error_layout).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.content_layout).setVisibility(View.GONE);
		} else {
			loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
			contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
			// The loading row stays visible and the content hidden until GetDataTask either fills
			// the views or is cancelled.
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);

			commentList = (ListView) rootView.findViewById(R.id.comment_listview);
			// Added as the list's header view so the post header scrolls together with the
			// comments; it is inflated with the inflater taken in onCreate.
			LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.content_fragment_header, null);
			commentList.addHeaderView(layout);
			commentList.setFocusable(false);
			commentList.setFocusableInTouchMode(false);
			commentList.setClickable(false);
			commentList.setLongClickable(false);

			titleView = (TextView) rootView.findViewById(R.id.content_title);
			authorView = (TextView) rootView.findViewById(R.id.content_user_name);
			dateView = (TextView) rootView.findViewById(R.id.content_date);
			hitView = (TextView) rootView.findViewById(R.id.content_hit);
			countView = (TextView) rootView.findViewById(R.id.content_count);

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			extraView = (TextView) rootView.findViewById(R.id.content_extra_text);

			initCommentViews(rootView);
			// commentCount goes into the hit slot here; see setHeader.
			setHeader(title, viewCount, date, commentCount, null, extraText);

			webView = (ContentWebView) rootView.findViewById(R.id.bodyWebView);

			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setAllowFileAccess(true);

			// The bar follows the page load progress and is reset to 0 at 100, so a finished load
			// shows an empty bar.
			webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					progressBar.setProgress(progress);
					if (progress == 100) {
						progressBar.setProgress(0);
					}
				}
			});

			// The stored offset (default 0) is added in full to the web font size and halved, by
			// integer division, for the 15 sp title: an offset of 5 gives a 17 sp title and raises
			// a web default of 16 to 21.
			titleView.setTextSize(15 + (preferences.getInt("content_fontsize", 0) / 2));
			int defaultFontSize = webView.getSettings().getDefaultFontSize();
			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultFontSize(defaultFontSize + preferences.getInt("content_fontsize", 0));

			this.getSherlockActivity().registerForContextMenu(webView);

			if (comments == null) {
				comments = new ArrayList<CommentItem>();
				commentAdapter = new ContentCommentListViewAdapter(context, comments, url);
			}
			commentList.setAdapter(commentAdapter);
			// The parser is rebuilt on every view creation, and GetDataTask reads it through the
			// fragment.
			parser = new ParsingContent(url, articleNumber);
			new GetDataTask(this).execute();
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// webView is null when the view was built without a url, so the lifecycle forwarding here
		// and in onResume is guarded.
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	// Loads the post body and its comments, then fills the views.
	static class GetDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Every view update goes through this reference, inside the callbacks that run on the UI
		 * thread.
		 */
		final ContentFragment fragment;

		GetDataTask(ContentFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Set only in onCancelled; applyResult checks it before touching any view.
		 */
		private boolean cancelled = false;
		private ArrayList<CommentItem> parsed;

		/**
		 * Runs on the worker thread and copies the parser's comments into a new list. A
		 * NullPointerException while parsing cancels the task, so AsyncTask ends it in onCancelled
		 * instead of onPostExecute.
		 */
		protected Void loadComments(Void... unused) {
			try {
				parsed = new ArrayList<CommentItem>(fragment.parser.getComments());
			} catch (NullPointerException e) {
				cancel(true);
			}
			return null;
		}

		/**
		 * On the UI thread it refills the list the adapter already holds rather than swapping it.
		 * It loads the HTML body with Network.URL_BASE as the base so relative links resolve
		 * against it, then replaces the loading row with the content.
		 */
		protected void applyResult(Void unused) {
			if (!cancelled) {
				fragment.comments.clear();
				fragment.comments.addAll(parsed);
				fragment.commentAdapter.notifyDataSetChanged();
				fragment.webView.loadDataWithBaseURL(Network.URL_BASE, fragment.parser.getContent(), "text/html", "utf-8", null);
				fragment.commentAdapter.setUserId(fragment.parser.getWriterId());
				fragment.commentAdapter.setUrl(fragment.parser.getUrl());
				fragment.setHeader(fragment.parser.getTitle(), fragment.parser.getViews(), fragment.parser.getDate(), null, null, fragment.parser.getAuthor());
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.contentLayout.setVisibility(View.VISIBLE);
			}
			// The refreshing indicator is hidden whatever the outcome; a NullPointerException,
			// such as when getActivity returns null after detach, is only logged.
			try {
				if (fragment.getBoardActivity() == null) {
					((BoardSearchActivity) fragment.getActivity()).hideRefreshing();
				} else {
					fragment.getBoardActivity().hideRefreshing();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		protected Void doInBackground(Void... unused) {
			return loadComments(unused);
		}

		protected void onPostExecute(Void unused) {
			applyResult(unused);
		}

		/**
		 * Shows an error toast and hides the loading row; the content layout stays hidden, so the
		 * post area stays empty.
		 */
		protected void onCancelled() {
			Toast.makeText(fragment.context, "문제가 있어서 열지 못합니다.", Toast.LENGTH_LONG).show();
			cancelled = true;
			fragment.loadingLayout.setVisibility(View.GONE);

			try {
				if (fragment.getBoardActivity() == null) {
					((BoardSearchActivity) fragment.getActivity()).hideRefreshing();
				} else {
					fragment.getBoardActivity().hideRefreshing();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// With no network the task is cancelled and finishes in onCancelled. Otherwise the
			// host's refreshing indicator is shown, and the host is cast to BoardSearchActivity
			// when it is not a BoardActivity.
			if (!Network.getInstance().isNetworkAvailable(fragment.getActivity())) {
				cancel(true);
			} else if (fragment.getBoardActivity() == null) {
				((BoardSearchActivity) fragment.getActivity()).showRefreshing();
			} else {
				fragment.getBoardActivity().showRefreshing();
			}
		}
	}
}
