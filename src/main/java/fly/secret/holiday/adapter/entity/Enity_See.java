/*
 * Has no fields or behaviour, so its instances carry no data.
 */
package fly.secret.holiday.adapter.entity;

/**
 * “随便看看”的条目类型。FM_Community_See 只声明了它的列表，数据实际用 Entity_TalkInfo。
 */
public class Enity_See {
	public Enity_See() {
	}
}
