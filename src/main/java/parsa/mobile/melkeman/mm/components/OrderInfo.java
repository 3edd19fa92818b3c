/*
 * Declares the fields of an order, such as dates, totals, delivery details and status, as an Info
 * subtype.
 */
package parsa.mobile.melkeman.mm.components;

import java.util.Date;

import parsa.mobile.paf.db.Info;

public class OrderInfo extends Info
{
	private float id;
	private byte system_id;
	private int section_id;
	private Date order_date;
	private Date expire_date;
	private int cu_id;
	private int customer_id;
	private String currency;
	private float total;
	private byte status;
	private String delivery_address;
	private String delivery_tel;
	private String description;
	private float order_no;
	private String delivery_person;
	private String delivery_time;
	private String order_time;
	private Date delivery_date;
	private float advanced_payment;
	private int branch_id;
	private boolean confirmation;
	private String transaction_id;
	private String invoice;
	

	/**
	 * The parse overrides take no action on their input and both string conversions return null,
	 * so an instance's fields keep Java defaults: zero, false or null.
	 */
	@Override
	protected void toObject(String content) {

	}

	@Override
	protected void toObjectByXml(String content) {

	}

	@Override
	public String toJSONString() {
		return null;
	}

	@Override
	public String toXMLString() {
		return null;
	}

}
