package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * 三农 -- 视频
 */
public class SannongShiPinBean implements Serializable {
}
