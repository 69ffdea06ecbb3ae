/*
 * Binds a list of Chat messages into chat rows and plays voice messages when their bubbles are
 * tapped. getView puts talktype "2" on the left and other messages on the right, and fills text,
 * image or voice content by mtype "1", "2" or "3". A time label appears on the first row, or when
 * DateUtil.isAtLeastFiveMinutesLater reports the gap to the previous message. A voice tap goes to
 * onClick, which stops any running clip and then either stops the tapped one or calls
 * startPlayback. The MediaPlayer prepares asynchronously, starts in onPrepared, and
 * VoiceCompletionListener restores the icon and releases it. Shared fields such as clickedChat,
 * clickedHolder, playingChat, playingAnimation and mediaPlayer carry one playback at a time across
 * these calls.
 */
package com.cn.xm.yunluhealth.ui.consult.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.AudioDownloader;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.FileUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ChatAdapter extends BaseAdapter implements MediaPlayer.OnPreparedListener, View.OnClickListener {

	Context context;
	private ArrayList<Chat> chats;
	private View.OnClickListener imageClickListener;
	private View.OnLongClickListener bubbleLongClickListener;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;
	/**
	 * Null when nothing is playing. A new player is created for each startPlayback, and onClick,
	 * stopPlayback, showPlayError and VoiceCompletionListener release it and set it back to null.
	 */
	public MediaPlayer mediaPlayer;
	AnimationDrawable playingAnimation;
	private String selfPhoto;
	/**
	 * Animation started by the latest startPlayback; onClick checks it so a previous clip is
	 * stopped before the new tap is handled.
	 */
	AnimationDrawable lastPlayingAnimation; 
	private String doctorPhoto;
	/**
	 * clickedChat and clickedHolder are overwritten on every voice tap and read later by
	 * showPlayError and VoiceCompletionListener. playingChat decides which static icon is restored
	 * when playback stops.
	 */
	Chat clickedChat,playingChat,currentChat;//播放的语音
	ChatViewHolder clickedHolder;
	private  int bubbleWidthPerSecond;
	private ImageView playingBubbleView;
	ChatDao chatDao;
	/**
	 * playingPosition starts as null, takes the tapped row's position when a clip starts, and
	 * becomes -1 after the playing row is tapped again.
	 */
	private Integer playingPosition,clickedPosition;
	
	public ChatAdapter(ArrayList<Chat> chats, Context ctx, View.OnClickListener listener, View.OnLongClickListener longClickListener,String doctorPhoto) {
		this.chats = chats;
		context = ctx;
		imageClickListener = listener;
		bubbleLongClickListener = longClickListener;
		// A non-blank doctorPhoto is used for every doctor avatar instead of each chat's own
		// doctorphoto.
		this.doctorPhoto = doctorPhoto;
		chatDao = ChatDao.getInstance();
		avatarOptions = CommonUtils.roundedImageOptions(R.drawable.default_icon, 20);
		imageOptions = CommonUtils.scaledImageOptions(R.drawable.icon_default_loading,20);
		// One twentieth of the screen width; on a 1080 px screen this is 54 px per second, so the
		// 10-second cap gives a 540 px bubble.
		bubbleWidthPerSecond = CommonUtils.getScreenWidth(ctx)/20; // 每秒语音对应的气泡宽度
		selfPhoto = LoginManager.loadLogin(ctx).getPhoto();
	}

	@Override
	public int getCount() {
		return chats.size();
	}

	@Override
	public Object getItem(int position) {
		return chats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_item, null);
			holder = new ChatViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		
		// Rows are recycled, so the time and both duration labels are hidden first and shown again
		// only when this message needs them.
		holder.chatTimeView.setVisibility(View.GONE);
		holder.leftDuration.setVisibility(View.GONE);
		holder.rightDuration.setVisibility(View.GONE);
		//时间显示
		DateUtil.parseDateTimeMillis(chats.get(position).getCreatetime());
		
		// The first row shows its time whenever createtime is not blank; later rows are compared
		// with the message just before them.
		if (position == 0) {
			if(!CommonUtils.isBlank(chats.get(position).getCreatetime())){
				holder.chatTimeView.setVisibility(View.VISIBLE);
				holder.chatTimeView.setText(chats.get(position).getCreatetime());
			}
		} else {
			
			if(DateUtil.isAtLeastFiveMinutesLater(chats.get(position).getCreatetime(), chats.get(position-1).getCreatetime())){
				holder.chatTimeView.setVisibility(View.VISIBLE);
				holder.chatTimeView.setText(chats.get(position).getCreatetime());
			}
		}
		
		currentChat = chats.get(position);
		// talktype and mtype must be non-null because equals is called on them. "2" uses the left
		// layout with the doctor's avatar and name; any other value uses the right layout as the
		// user's own message.
		if(chats.get(position).getTalktype().equals("2")){
			
			if(CommonUtils.isBlank(doctorPhoto)){
				ImageLoader.getInstance().displayImage(chats.get(position).getDoctorphoto(), holder.leftAvatar, avatarOptions);
			}else{
				ImageLoader.getInstance().displayImage(doctorPhoto, holder.leftAvatar, avatarOptions);
				
			}
			
			// The listener gets this row's Chat, so tapping the avatar opens the doctor of this
			// message even after currentChat moves on.
			holder.leftAvatar.setOnClickListener(new DoctorAvatarClickListener(this, currentChat));
			
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
			
			// The name falls back from dname to hename; if both are blank, the text view is left
			// as it was.
			if(CommonUtils.isBlank(chats.get(position).getDname())){
				if(!CommonUtils.isBlank(chats.get(position).getHename()))
					holder.otherNameView.setText(chats.get(position).getHename());
			}else{
				holder.otherNameView.setText(chats.get(position).getDname());
			}

			if (chats.get(position).getMtype().equals("1")) {// 文字显示
				holder.leftMessage.setText(chats.get(position).getMessage());
				holder.leftMessage.setVisibility(View.VISIBLE);
				holder.leftImage.setVisibility(View.GONE);
				holder.leftRecordBg.setVisibility(View.GONE);
			} else if (chats.get(position).getMtype().equals("2")) {// 图片显示
				ImageLoader.getInstance().displayImage(chats.get(position).getMessage(), holder.leftImage, imageOptions);
				holder.leftMessage.setVisibility(View.GONE);
				holder.leftImage.setVisibility(View.VISIBLE);
				holder.leftImage.setOnClickListener(imageClickListener);
				holder.leftImage.setTag(R.id.position, position);
				holder.leftRecordBg.setVisibility(View.GONE);
			}else if(chats.get(position).getMtype().equals("3")){//语音显示
				// The bubble is wired only when message, the clip address, is not blank. The
				// container carries holder, position and Chat as tags, which onClick reads back.
				if(!CommonUtils.isBlank(chats.get(position).getMessage())){
					holder.leftVoiceContainer.setOnClickListener(this);
					holder.leftVoiceContainer.setTag(R.id.view_holder,holder);
					holder.leftVoiceContainer.setTag(R.id.position,position);
					holder.leftVoiceContainer.setTag(chats.get(position));
					
					holder.leftMessage.setVisibility(View.GONE);
					holder.leftImage.setVisibility(View.GONE);
					holder.leftRecordBg.setVisibility(View.VISIBLE);
					
					// voicetime must be a decimal integer string or parseInt throws. Minimum width
					// is seconds × bubbleWidthPerSecond, capped at 10 seconds: 4 s on a 54 px step gives
					// 216 px.
					if(!CommonUtils.isBlank(chats.get(position).getVoicetime()) && !chats.get(position).getVoicetime().equals("0")){
						
						holder.leftDuration.setVisibility(View.VISIBLE);
						holder.leftDuration.setText(chats.get(position).getVoicetime()+"''");

						if(Integer.parseInt(chats.get(position).getVoicetime())<=10){
							holder.leftRecordBg.setMinimumWidth(bubbleWidthPerSecond*Integer.parseInt(chats.get(position).getVoicetime()));
						}else{
							holder.leftRecordBg.setMinimumWidth(bubbleWidthPerSecond*10);
						}

						
						
					}else{
						if(!CommonUtils.isBlank(chats.get(position).getYpPath()) && FileUtils.fileExists(chats.get(position).getYpPath())){
							
							holder.rightDuration.setText(FileUtils.getAudioDuration(context, chats.get(position).getYpPath())+"''");
						}
					}
				

				}
			}
			
		}else{ //自己
			
			// The spinner shows while the message is still sending; INVISIBLE keeps its space in
			// the row.
			if(chats.get(position).isOnLoading()){
				holder.sendProgress.setVisibility(View.VISIBLE);
			}else{
				holder.sendProgress.setVisibility(View.INVISIBLE);
			}
			// Long-press handling and its position and Chat tags are attached only while the
			// message is sending.
			if(chats.get(position).isOnLoading()){
				
				holder.rightVoiceContainer.setOnLongClickListener(bubbleLongClickListener);
				holder.rightVoiceContainer.setTag(R.id.position, position);
				holder.rightVoiceContainer.setTag(chats.get(position));
			}
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
			
			if(CommonUtils.isBlank(chats.get(position).getMyname())){
				
				if(!CommonUtils.isBlank(chats.get(position).getUname()))
					holder.selfNameView.setText(chats.get(position).getUname());
			}else{
				holder.selfNameView.setText(chats.get(position).getMyname());
			}
			
			// The self avatar always uses the logged-in user's photo loaded in the constructor,
			// not a per-chat value.
			ImageLoader.getInstance().displayImage(selfPhoto, holder.rightAvatar, avatarOptions);

			
			if (chats.get(position).getMtype().equals("1")) {// 文字显示
				holder.rightMessage.setText(chats.get(position).getMessage());
				
				holder.rightMessage.setVisibility(View.VISIBLE);
				holder.rightImage.setVisibility(View.GONE);
				holder.rightRecordBg.setVisibility(View.GONE);
			} else if (chats.get(position).getMtype().equals("2")) {// 图片显示
				ImageLoader.getInstance().displayImage(chats.get(position).getMessage(), holder.rightImage, imageOptions);

				holder.rightMessage.setVisibility(View.GONE);
				holder.rightImage.setVisibility(View.VISIBLE);

				holder.rightVoiceContainer.setOnClickListener(imageClickListener);
				holder.rightVoiceContainer.setTag(R.id.position, position);
				holder.rightRecordBg.setVisibility(View.GONE);
			}else if(chats.get(position).getMtype().equals("3")){
				if(!CommonUtils.isBlank(chats.get(position).getMessage())){
					holder.rightVoiceContainer.setOnClickListener(this);
					holder.rightVoiceContainer.setTag(R.id.view_holder,holder);
					holder.rightVoiceContainer.setTag(R.id.position,position);
					holder.rightVoiceContainer.setTag(chats.get(position));

					holder.rightMessage.setVisibility(View.GONE);
					holder.rightImage.setVisibility(View.GONE);
					holder.rightRecordBg.setVisibility(View.VISIBLE);
					
					if(!CommonUtils.isBlank(chats.get(position).getVoicetime()) && !chats.get(position).getVoicetime().equals("0")){
						
						holder.rightDuration.setVisibility(View.VISIBLE);
						holder.rightDuration.setText(chats.get(position).getVoicetime()+"''");

						if(Integer.parseInt(chats.get(position).getVoicetime())<=10){
							holder.rightRecordBg.setMinimumWidth(bubbleWidthPerSecond*Integer.parseInt(chats.get(position).getVoicetime()));
						}else{
							holder.rightRecordBg.setMinimumWidth(bubbleWidthPerSecond*10);
						}

						
						
					}else{
						// Without a usable voicetime, the label text comes from the duration of
						// the audio file at ypPath, and only if that file exists. The bubble's
						// minimum width is not set in this case.
						if(!CommonUtils.isBlank(chats.get(position).getYpPath()) && FileUtils.fileExists(chats.get(position).getYpPath())){

							holder.rightDuration.setText(FileUtils.getAudioDuration(context, chats.get(position).getYpPath())+"''");
						}
					}
					
				
				}

			}
			
		}

		return convertView;
	}

	
	/**
	 * 播放语音
	 */
	@Override
	public void onClick(View v) {
		
		// Tags set in getView: the Chat as the plain tag, the holder under R.id.view_holder, and
		// the position under R.id.position.
		clickedChat = (Chat)v.getTag();
		clickedHolder = (ChatViewHolder) v.getTag(R.id.view_holder);
		//同时只播放一个，点到语音气泡就停止之前的语音
		if (lastPlayingAnimation != null && lastPlayingAnimation.isRunning()) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			lastPlayingAnimation.stop();
			
			if (!playingChat.getTalktype().equals("2")) {//是否自己
				playingBubbleView.setBackgroundResource(R.drawable.chatto_voice_playing);
			} else {
				playingBubbleView.setBackgroundResource(R.drawable.chatfrom_group_voice_playing);
			}
		}
		 
		clickedPosition = (Integer) v.getTag(R.id.position);
		// Tapping the row that is already playing stops it. Setting -1 makes the next tap on that
		// row start playback again.
		if (clickedPosition == playingPosition && playingPosition != -1){//再次点击正在播放的语音则停止语音
			stopPlayback();
			playingPosition = -1;
			
		}else{
			
			playingPosition = clickedPosition;
	
			// The left view is chosen for doctor messages or a blank message; startPlayback then
			// sets the animation again through prepareAnimation.
			if (clickedChat.getTalktype().equals("2") || CommonUtils.isBlank(clickedChat.getMessage())) {
				//判断是否是自己发送的，是则动画画在右边
				clickedHolder.leftAnimView.setBackgroundResource(R.anim.recorder_left);
				playingAnimation = (AnimationDrawable) clickedHolder.leftAnimView.getBackground();
				playingBubbleView = clickedHolder.leftAnimView;
				playingChat = clickedChat;
			} else {
				clickedHolder.rightAnimView.setBackgroundResource(R.anim.recorder_right);
				playingAnimation = (AnimationDrawable) clickedHolder.rightAnimView.getBackground();
				playingBubbleView = clickedHolder.rightAnimView;
				playingChat = clickedChat;
			}
		
			if (playingAnimation.isRunning()) {//停止语音播放
				
				stopPlayback();
				
			}else{//开始语音播放
				
				startPlayback();
			}
		}

	}

	
	/**
	 * Does nothing unless the current animation is running. It then stops the animation, restores
	 * the static icon for playingChat's side, and stops and releases the player.
	 */
	public void stopPlayback(){
		if (playingAnimation != null && playingAnimation.isRunning()) {

			playingAnimation.stop();
			if (!playingChat.getTalktype().equals("2"))
				playingBubbleView.setBackgroundResource(R.drawable.chatto_voice_playing);
			else
				playingBubbleView.setBackgroundResource(R.drawable.chatfrom_group_voice_playing);
			
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				// Any exception from release is swallowed, and mediaPlayer is set to null only if
				// release returns normally.
				try {
					mediaPlayer.release();
					mediaPlayer = null;
				} catch (Exception e) {}
			}
		}
	}
	/**
	 * The animation starts before the data source is set, so the bubble animates while the clip
	 * prepares. A local file at ypPath is preferred; otherwise the message address is streamed and
	 * a download is started alongside. prepareAsync leads to onPrepared, and exceptions here are
	 * only printed.
	 */
	private void startPlayback(){
		
		prepareAnimation();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this); // 准备好触发 onPrepared()
		playingAnimation.start();
		try {
			if (!CommonUtils.isBlank(clickedChat.getYpPath()) && FileUtils.fileExists(clickedChat.getYpPath())) {// 语音文件存在，播放本地语音
				mediaPlayer.setDataSource(clickedChat.getYpPath());
			} else if (!CommonUtils.isBlank(clickedChat.getMessage())) {// 否则下载语音，在线播放
				
				// With no network and no local file, showPlayError releases the player and
				// replaces the animated background, returning before lastPlayingAnimation is
				// updated.
				if (!NetworkUtils.isNetworkConnected(context)) {
					showPlayError();
					return;
				}
				mediaPlayer.setDataSource(clickedChat.getMessage());
				// Downloading while streaming lets VoiceDownloadCallback record a local ypPath, so
				// later taps play the file instead.
				fetchVoice(clickedChat);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Recorded so the next onClick can stop this animation first.
		lastPlayingAnimation = playingAnimation;
	}
	
	/**
	 * Only called from startPlayback after the player was created, so mediaPlayer is non-null
	 * here.
	 */
	private void showPlayError(){
		mediaPlayer.release();
		mediaPlayer = null;
		if (!clickedChat.getTalktype().equals("2")) {
			clickedHolder.rightAnimView.setBackgroundResource(R.drawable.chatto_voice_playing);
		} else {
			clickedHolder.leftAnimView.setBackgroundResource(R.drawable.chatfrom_group_voice_playing);
		}

		CommonUtils.showToast(context, "无法播放，请检查网络");
	}
	
	/**
	 * Picks the side by talktype alone and replaces playingAnimation with the fresh
	 * AnimationDrawable from that side's view.
	 */
	private void prepareAnimation() {
		if (!clickedChat.getTalktype().equals("2")) {//是否自己
			clickedHolder.rightAnimView.setBackgroundResource(R.anim.recorder_right);
			playingAnimation = (AnimationDrawable) clickedHolder.rightAnimView.getBackground();
		} else {
			clickedHolder.leftAnimView.setBackgroundResource(R.anim.recorder_left);
			playingAnimation = (AnimationDrawable) clickedHolder.leftAnimView.getBackground();
		}
	}

	/**
	 * For voice chats with a non-blank address, an AudioDownloader reports to
	 * VoiceDownloadCallback; any other mtype is saved straight through ChatDao.
	 */
	private void fetchVoice(Chat chat) {
		
		if (chat.getMtype().equals("3")) {
			if(!CommonUtils.isBlank(chat.getMessage())){
				new AudioDownloader().start(context, new VoiceDownloadCallback(this,chat), chat.getMessage());
			}
		} else {
			chatDao.saveChat(chat);
		}
	}

	/**
	 * Copies ypPath onto the first list entry with the same id, so later binds and taps see the
	 * local file. chat.getId() must be non-null, and no match leaves the list unchanged.
	 */
	final void updateVoicePath(Chat chat) {
		
		for(int i=0;i<chats.size();i++){
			if(chat.getId().equals(chats.get(i).getId())){
				chats.get(i).setYpPath(chat.getYpPath());
				break;
			}
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
	}

	/**
	 * Holds both the left and right views of one row. The animation views are package-visible
	 * because VoiceCompletionListener resets them.
	 */
	class ChatViewHolder {
		private TextView otherNameView, selfNameView, chatTimeView, leftMessage, rightMessage,leftDuration,rightDuration;
		private ImageView rightAvatar, leftAvatar, leftImage, rightImage;
		ImageView rightAnimView, leftAnimView;
		private RelativeLayout leftLayout;
		private LinearLayout rightLayout;
		private ProgressBar sendProgress;
		private View rightRecordBg,leftRecordBg;
		private FrameLayout leftVoiceContainer,rightVoiceContainer;

		private ChatViewHolder() {
		}

		private void bindViews(View itemView) {
			otherNameView = (TextView) itemView.findViewById(R.id.tvOtherName);
			selfNameView = (TextView) itemView.findViewById(R.id.tvSelfName);
			
			leftDuration = (TextView) itemView.findViewById(R.id.recoderTimeLeft);
			rightDuration = (TextView) itemView.findViewById(R.id.recoderTimeRight);
			
			chatTimeView = (TextView) itemView.findViewById(R.id.chat_time);
			leftLayout = (RelativeLayout) itemView.findViewById(R.id.rlChatL);
			
			leftAvatar = (ImageView) itemView.findViewById(R.id.ivChatL);
			leftVoiceContainer = (FrameLayout) itemView.findViewById(R.id.flChatCommunicationL);
			leftMessage = (TextView) itemView.findViewById(R.id.tvChatLCommunication);
			leftImage = (ImageView) itemView.findViewById(R.id.ivChatLCommunication);
			rightLayout = (LinearLayout) itemView.findViewById(R.id.llChatR);
			rightAvatar = (ImageView) itemView.findViewById(R.id.ivChatR);
			rightVoiceContainer = (FrameLayout) itemView.findViewById(R.id.flChatCommunicationR);
			rightRecordBg = itemView.findViewById(R.id.recordBgR);
			leftRecordBg = itemView.findViewById(R.id.recordBgL);
			rightMessage = (TextView) itemView.findViewById(R.id.tvChatRCommunication);
			leftAnimView = (ImageView) itemView.findViewById(R.id.animation_view_left);
			rightAnimView = (ImageView) itemView.findViewById(R.id.animation_view_right);
			rightImage = (ImageView) itemView.findViewById(R.id.ivChatRCommunication);
			sendProgress = (ProgressBar) itemView.findViewById(R.id.sendMsg_progressBarR);

		}
	}

}
