/*
 * Stores and reads chat rows through the ORMLite DAO returned by MyDatabase.getChatDao(). Both
 * save methods first derive the numeric dateTime from the chat's createtime string, and loadChats
 * pages on that value. Chats are grouped by sickdesid, and the unRead flag drives countUnread and
 * markAllRead. Every method catches database errors and prints them, so callers get a default
 * result rather than an exception: nothing, 0, or null from loadChats.
 */
package com.cn.xm.yunluhealth.dao;

import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChatDao {

	/**
	 * Eagerly created single instance; the private constructor leaves getInstance as the only way
	 * to reach it.
	 */
	private static ChatDao instance = new ChatDao();

	private ChatDao() {

	}

	public static ChatDao getInstance() {
		return instance;
	}

	/**
	 * 保存或更新chat
	 * 根据createtime设置dateTime属性
	 * @param chat
	 */
	public void saveChat(Chat chat) {
		// dateTime is recomputed on every save, so any value set on the chat beforehand is
		// replaced by the parsed createtime.
		long time = DateUtil.parseDateTimeMillis(chat
				.getCreatetime());
		chat.setDateTime(time);
		try {
			MyDatabase.getChatDao().createOrUpdate(chat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存或更新chat(如果数据库中已经存在，则不更新)
	 * @param chat
	 */
	public void saveChatIfAbsent(Chat chat) {
		long time = DateUtil.parseDateTimeMillis(chat
				.getCreatetime());
		chat.setDateTime(time);
		try {
			// Looks the row up by the chat's @DatabaseField(id = true) string id; when a row
			// exists nothing is written, although dateTime on the passed object has already been
			// changed.
			Chat tempChat = MyDatabase.getChatDao().queryForSameId(chat);
			if(tempChat == null){
				MyDatabase.getChatDao().createOrUpdate(chat);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载聊天记录
	 * 分页加载，按dateTime排序，插入到chats的开头
	 * @param chats
	 * @param sickdesId
	 * @param count
	 * @param offset
	 * @return chats，出错时为null
	 */
	public List<Chat> loadChats(ArrayList<Chat> chats, String sickdesId, int count,
			int offset) {
		try {
			
			// Only rows with unRead false are paged, newest dateTime first. For example, offset 20
			// and count 10 skip the 20 newest and take the next 10.
			PreparedQuery<Chat> page = MyDatabase.getChatDao().queryBuilder().orderBy("dateTime", false).offset(offset).limit(
					count).where().eq("sickdesid", sickdesId).and()
					.eq("unRead", false).prepare();
			List<Chat> firstChats = MyDatabase.getChatDao().query(page);
			if (firstChats != null && firstChats.size() >= 1) {
				for (int i = 0; i < firstChats.size(); i++) {
					// Inserting each result at index 0 reverses the descending page. Results [t3,
					// t2, t1] end up as [t1, t2, t3, …previous entries], so older pages stack
					// above what is already loaded.
					chats.add(0, firstChats.get(i));
					firstChats.get(i).setUnRead(false);
					saveChat(firstChats.get(i));
				}
			}
		} catch (Exception e) {
			// Chats already prepended before the failure stay in the caller's list even though
			// null is returned.
			chats = null;
			e.printStackTrace();
		}
		return chats;
	}

	/**
	 * 统计病例的未读聊天数
	 * @param sickdesId
	 * @return
	 */
	public int countUnread(String sickdesId) {
		int count = 0;
		try{
			PreparedQuery<Chat> page = MyDatabase.getChatDao().queryBuilder().where()
					.eq("unRead", true).and().eq("sickdesid", sickdesId).prepare();
			List<Chat> lists = MyDatabase.getChatDao().query(page);
			if (lists != null && lists.size() >= 1){
				count = lists.size();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 将病例的全部聊天标记为已读
	 * @param sickdesId
	 */
	public void markAllRead(String sickdesId) {
		try {
			UpdateBuilder<Chat, Integer> updateBuilder = MyDatabase.getChatDao()
					.updateBuilder();
			// Clears unRead on every row for this sickdesid in a single UPDATE, rather than
			// loading and saving each chat.
			updateBuilder.updateColumnValue("unRead", false).where()
					.eq("sickdesid", sickdesId);
			updateBuilder.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
