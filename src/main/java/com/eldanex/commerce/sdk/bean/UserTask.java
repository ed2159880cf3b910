/*
 * Plain data holder for one user task, with getters and setters only, plus constants for task
 * types, categories and completion states; nothing here parses JSON, so callers fill each field
 * themselves.
 */
package com.eldanex.commerce.sdk.bean;

public class UserTask {
    //tag 1 任务系统提供的tag值
    //tag 1000-1999 成就任务提供的tag值
    public static final int TASK_TYPE_MEDAL = 3;//成就模拟类型
    //tag 2000-2999 每日任务提供的tag值
    public static final int TASK_TYPE_SHARE = 2;//答赠类型
    //tag 10* 累计充值类型
    public static final int TASK_TYPE_RECHARGE = 4;//累计充值类型
    //不同分类的任务 任务列表通过tag字段获得 0 默认 1表示新手任务
    public static final int TASK_CATEGORY_NEW_PERSON=1;
    /**
     * Daily category, the same value 2 that newcomerOrEveryday uses for daily tasks.
     */
    public static final int TASK_CATEGORY_DAIlY=2;
    //用户对该条任务的连续记录结束
    public static final int TASK_STATE_CPL_1 = 1;
    /**
     * Shares the ended-record meaning stated above with TASK_STATE_CPL_1.
     */
    public static final int TASK_STATE_CPL_2 = 2;
    //用户对该条任务的连续记录未连续完成
    public static final int TASK_STATE_UNCPL = -1;
    //onsale=0，任务系统上线
    public static final int TASK_STATE_UNGETFORWARD = 0;
    /**
     * All state is private and changes only through the paired getters and setters below, none of
     * which checks or converts its value.
     */
    private String taskName;
    /**
     * taskId, guaguaId and both goods ids are long, so ids beyond int range fit.
     */
    private long taskId;
    private int taskConditionNum;
    private int userRecordEnd;
    private int taskType;
    private String taskForwardDesc;
	private String taskText;
    private long guaguaId;
    /**
     * day is kept as text in whatever form the caller supplies.
     */
    private String day;
    private int tokenStatus;
    private long taskGoodsId;
    private long taskBaseGoodsId;
    private int newcomerOrEveryday;//1表示新手任务 2表示日常任务
    /**
     * Accessors for taskTagType, whose field is declared below them.
     */
    public int getTaskTagType() {
		return taskTagType;
	}

	public void setTaskTagType(int taskTagType) {
		this.taskTagType = taskTagType;
	}

	/**
	 * Per the tag ranges noted above, a value from 1000 to 1999 marks an achievement task and one
	 * from 2000 to 2999 a daily task.
	 */
	private int taskTagType;//tag 0-999默认 1-999 成就任务

	public long getTaskGoodsId() {
		return taskGoodsId;
	}

	public void setTaskGoodsId(long taskGoodsId) {
		this.taskGoodsId = taskGoodsId;
	}

	public long getTaskBaseGoodsId() {
		return taskBaseGoodsId;
	}

	public void setTaskBaseGoodsId(long taskBaseGoodsId) {
		this.taskBaseGoodsId = taskBaseGoodsId;
	}

	public int getNewcomerOrEveryday() {
		return newcomerOrEveryday;
	}

	public void setNewcomerOrEveryday(int newcomerOrEveryday) {
		this.newcomerOrEveryday = newcomerOrEveryday;
	}

	public String getTaskText() {
        return taskText;
    }

    public void setTaskText(String taskText) {
        this.taskText = taskText;
    }

    public String getTaskForwardDesc() {
        return taskForwardDesc;
    }

    public void setTaskForwardDesc(String taskForwardDesc) {
        this.taskForwardDesc = taskForwardDesc;
    }

    public long getGuaguaId() {
        return guaguaId;
    }

    public void setGuaguaId(long guaguaId) {
        this.guaguaId = guaguaId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getTaskConditionNum() {
        return taskConditionNum;
    }

    public void setTaskConditionNum(int taskConditionNum) {
        this.taskConditionNum = taskConditionNum;
    }

    public int getUserRecordEnd() {
        return userRecordEnd;
    }

    public void setUserRecordEnd(int userRecordEnd) {
        this.userRecordEnd = userRecordEnd;
    }

    public int getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(int tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
