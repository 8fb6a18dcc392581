/*
 * Mutable bean of thirteen int fields, each with a getter and setter, plus getContent, which
 * flattens every field except id into one readable line. No setter checks or relates values, so
 * Start, End, the forecast pair and the rest can hold any ints.
 */
package fly.secret.holiday.adapter.entity;

public class Enity_Calender2 {
	private int id ;
	private int Luna ;
	private int Start;
	private int End;
	private int EasyStart;
	private int EasyEnd ;
	private int MonthNumber ;
	private int JingQi ;
	private int ZhouQi ;

	private int flow ;
	private int pain ;

	private int ForecastStart ;

	private int ForecastEnd ;

	/**
	 * Builds the text through the getters in a fixed order: luna, start, end, easystart, easyend,
	 * month, jingqi, zhouqi, flow, pain, fstart, fend. For example, Start 3 and End 7 show as "
	 * start = 3 end = 7". id is left out.
	 */
	public String getContent(){
		return "luna = " + getLuna() + " start = " + getStart() + " end = " + getEnd() + " easystart = " + getEasyStart() +
				" easyend = " + getEasyEnd() + " month = " + getMonthNumber() + " jingqi = " + getJingQi() + " zhouqi = " + getZhouQi()
				+" flow = " + getFlow()+ " pain = " + getPain() + " fstart = " + getForecastStart() + " fend = " + getForecastEnd() ;
	}

	public int getForecastStart() {
		return ForecastStart;
	}

	public void setForecastStart(int forecastStart) {
		ForecastStart = forecastStart;
	}

	public int getForecastEnd() {
		return ForecastEnd;
	}

	public void setForecastEnd(int forecastEnd) {
		ForecastEnd = forecastEnd;
	}

	public int getFlow() {
		return flow;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	public int getPain() {
		return pain;
	}

	public void setPain(int pain) {
		this.pain = pain;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLuna() {
		return Luna;
	}

	public void setLuna(int luna) {
		Luna = luna;
	}

	public int getStart() {
		return Start;
	}

	public void setStart(int start) {
		Start = start;
	}

	public int getEnd() {
		return End;
	}

	public void setEnd(int end) {
		End = end;
	}

	public int getEasyStart() {
		return EasyStart;
	}

	public void setEasyStart(int easyStart) {
		EasyStart = easyStart;
	}

	public int getEasyEnd() {
		return EasyEnd;
	}

	public void setEasyEnd(int easyEnd) {
		EasyEnd = easyEnd;
	}

	public int getMonthNumber() {
		return MonthNumber;
	}

	public void setMonthNumber(int monthNumber) {
		MonthNumber = monthNumber;
	}

	public int getJingQi() {
		return JingQi;
	}

	public void setJingQi(int jingQi) {
		JingQi = jingQi;
	}

	public int getZhouQi() {
		return ZhouQi;
	}

	public void setZhouQi(int zhouQi) {
		ZhouQi = zhouQi;
	}
	
}
