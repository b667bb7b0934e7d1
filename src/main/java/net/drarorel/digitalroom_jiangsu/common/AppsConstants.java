package net.drarorel.digitalroom_jiangsu.common;

/**
 * 应用常量：首页应用名称、密保问题、网页缓存目录
 */
public class AppsConstants {
    /**
     * 应用名称，启动时逐个写入是否在首页显示
     */
    public static final String[] appsName = {"网络书屋", "农业头条", "积分兑奖", "成果推介", "通知通告", "专家在线",
            "视频咨询", "智能问答", "微课", "云课堂", "豫农优品", "农民竞赛", "工作日志", "课程中心", "专家诊室",
            "积分兑换", "农业技术", "供求信息", "教材", "习题", "慕课", "指导记录", "测产统计", "谚语集锦", "任务发布"};

    /**
     * 密保问题，顺序即问题编号 1 到 4
     */
    public static final String[] questions = {"1.您所在的出生地？", "2.您最喜欢的动物？", "3.您的小学班主任姓名？", "4.您最喜欢的书籍？"};

    /**
     * 网页缓存目录，接在应用 files 目录之后
     */
    public static final String SERVER_NAME = "/webcache";
}
