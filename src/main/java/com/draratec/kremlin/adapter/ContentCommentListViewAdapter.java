/*
 * Binds CommentItem rows into comment_list_item views. Each row shows the author, date, text,
 * avatar, an attachment marker and a left indent by reply level. Comments that have an author id
 * get a button that opens a QuickAction menu. That menu can reply, or edit or delete the comment
 * when the author matches BoardActivity._id, or search the board for the author's posts. Menu
 * actions call into the hosting BoardActivity or BoardSearchActivity, so the context must be one
 * of the two. Before rows are bound, setUserId must be called. setUrl must be called before the
 * search action runs, because only setUrl fills uri.
 */
package com.draratec.kremlin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.draratec.kremlin.R;
import com.draratec.kremlin.item.CommentItem;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.BoardFragment;
import com.draratec.kremlin.main.BoardSearchActivity;
import com.draratec.kremlin.quickaction.ActionItem;
import com.draratec.kremlin.quickaction.QuickAction;
import com.draratec.kremlin.task.ReplyDeletePostTask;
import com.androidquery.AQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ContentCommentListViewAdapter extends BaseAdapter {
	Context context;
	String url;
	/**
	 * Parsed from url only in setUrl; the constructor sets url but leaves this null.
	 */
	Uri uri;
	private ArrayList<CommentItem> comments;
	private SharedPreferences preferences;
	/**
	 * Compared against each comment's author in getView, so it must be set before the list is
	 * drawn.
	 */
	private String userId;
	
	public ContentCommentListViewAdapter(Context context, ArrayList<CommentItem> comments, String url) {
		this.comments = comments;
		this.context = context;
		preferences = this.context.getSharedPreferences("DraraTec_Config", Context.MODE_PRIVATE);
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUrl(String url) {
		this.url = url;
		this.uri = Uri.parse(url);
	}
	
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.comment_list_item, null);
		}

		AQuery aq = new AQuery(convertView);
		final CommentItem item = comments.get(position);
		
		Button button = (Button)convertView.findViewById(R.id.comment_spinner);
		
		// Comments with an empty author id get no menu button at all.
		if (item.getUserId().equals(""))
			button.setVisibility(View.GONE);
		else {
		    button.setVisibility(View.VISIBLE);
		    // A new menu is built on every bind, so its items always match the item currently in
		    // this row.
		    QuickAction quickAction = new QuickAction(context, QuickAction.VERTICAL);
		    quickAction.addActionItem(new ActionItem(1, "댓댓글 달기"));
		    // Edit and delete are offered only when the comment's author equals the static
		    // BoardActivity._id.
		    if (BoardActivity._id.equals(item.getUserId())) {
			    quickAction.addActionItem(new ActionItem(2, "댓글 수정"));
			    quickAction.addActionItem(new ActionItem(3, "댓글 삭제"));
		    }
		    quickAction.addActionItem(new ActionItem(4, "등록글 검색"));
		    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				public void onItemClick(QuickAction source, int pos, int actionId) {
					switch (actionId) {
						case 1: // 답댓글
							// Any context that is not a BoardActivity is cast to
							// BoardSearchActivity.
							if (context instanceof BoardActivity)
								((BoardActivity)context).getContentFragment().showReplyInput(item.getNickname(), item.getCommentId());
							else
								((BoardSearchActivity)context).getContentFragment().showReplyInput(item.getNickname(), item.getCommentId());
							break;
						case 2: // 댓글 수정
							if (context instanceof BoardActivity)
								((BoardActivity)context).getContentFragment().showEditInput(item.getComment(), item.getCommentId(), "cmodify");
							else
								((BoardSearchActivity)context).getContentFragment().showEditInput(item.getComment(), item.getCommentId(), "cmodify");
							break;
						case 3: // 댓글 삭제
	 						new AlertDialog.Builder(context).
							setTitle("확인").setMessage("댓글을 삭제합니다.").setCancelable(true).
							setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The task receives the url field as it is when the user
									// confirms, not when the row was bound.
									new ReplyDeletePostTask(context, url, item.getCommentId()).execute();
								}
							}).setNegativeButton("취소", null).show();
	 						
							break;
						case 4:
							// From a board, this starts a new search activity. Inside the search
							// activity, it reloads that activity's board fragment with the same
							// query instead. The search_sql value is URL-encoded as EUC-KR.
							if (context instanceof BoardActivity) {
								Intent intent = new Intent(context, BoardSearchActivity.class);
								intent.putExtra("query", "[ 아이디 ] " + item.getUserId().trim());
								try {
									intent.putExtra("url", "http://www.forum.example/board?table=" + uri.getQueryParameter("table") + "&where=BB_MB_ID&keyword=" + item.getUserId() + "&search_sql=" + URLEncoder.encode("BB_MB_ID LIKE '|||" + item.getUserId() + "|||'", "euc-kr"));
									intent.putExtra("table", uri.getQueryParameter("table"));
									// Looks up the board's table parameter in SiteMap. Element 3
									// becomes the title here, while the other branch parses
									// element 1 as an integer.
									intent.putExtra("title", BoardActivity.SiteMap.get(uri.getQueryParameter("table"))[3]);
									context.startActivity(intent);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							} else {
								try {
									((BoardSearchActivity)context).getBoardFragment().setBoard("http://www.forum.example/board?table=" + uri.getQueryParameter("table") + "&where=BB_MB_ID&keyword=" + item.getUserId() + "&search_sql=" + URLEncoder.encode("BB_MB_ID LIKE '|||" + item.getUserId() + "|||'", "euc-kr"), Integer.parseInt(BoardActivity.SiteMap.get(uri.getQueryParameter("table"))[1]));
									((BoardSearchActivity)context).getBoardFragment().loadBoard(BoardFragment.INITIAL);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								((BoardSearchActivity)context).showBoard();
							}
							break;
						default:
							break;
					}						
				}
			});	    

			// The menu opens anchored to the pressed button.
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View self) {
					quickAction.show(self);
				}
			});	    
		}
		
		// Comments by the user set through setUserId are drawn in blue, all others in black.
		if (userId.equals(item.getUserId()))
			aq.id(R.id.comment_item_commentator).text(item.getNickname()).textColor(0xff2e49cf);
		else
			aq.id(R.id.comment_item_commentator).text(item.getNickname()).textColor(0xff000000);
		
		aq.id(R.id.comment_item_date).text(item.getDate());
		aq.id(R.id.comment_item_comment).text(item.getComment()).textSize(preferences.getInt("content_fontsize", 0)/2 + 15);
		// Hidden by default, because recycled views may still show the indent of an earlier reply.
		aq.id(R.id.comment_item_level).gone();
		aq.id(R.id.comment_item_image).image(item.getImageUrl());
		
		if (item.hasAttachedImage())
			aq.id(R.id.comment_attach_image).visible();
		else
			aq.id(R.id.comment_attach_image).gone();
		
		if (item.getLevel() != 0) {
			// The indent is (level-1)*7+4, so level 1 gets 4 and level 3 gets 18. Level 0 keeps
			// the indicator hidden.
			aq.id(R.id.comment_item_level).margin((item.getLevel()-1)*7+4, 0, 0, 0).visible();
		}
	
		return convertView;
	}
}
