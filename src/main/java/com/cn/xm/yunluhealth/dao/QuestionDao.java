/*
 * Singleton wrapper that saves and loads Question rows through MyDatabase.getQuestionDao().
 */
package com.cn.xm.yunluhealth.dao;

import com.cn.xm.yunluhealth.entity.Question;

import java.sql.SQLException;

public class QuestionDao {

    private static QuestionDao instance = new QuestionDao();

    private QuestionDao() {

    }

    public static QuestionDao getInstance() {
        return instance;
    }

    public void saveQuestion(Question question) {
        try {
            MyDatabase.getQuestionDao().createOrUpdate(question);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按id查询问题，查询失败时返回null
     * @param questionId
     * @return
     */
    public Question getQuestion(int questionId) {
        Question question = null;
        try {
            question = MyDatabase.getQuestionDao().queryForId(questionId);
        } catch (Exception e) {
        }
        return question;
    }
}
