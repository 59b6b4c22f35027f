/*
 * A scrollable month calendar for choosing an auction start day and end day, which must be one to
 * six days apart when picked by tapping. The constructor stacks one DateMonthCell for the current
 * month. It adds one for the next month when today plus 30 days falls in another month, and
 * records each cell in months under its month index. Each DateMonthCell builds a day grid, stores
 * its selectable day cells by a month-day key, and calls selected() when one is tapped. selected()
 * moves through three states (no dates, start only, both), and setSelected() repaints the range by
 * finding each day's cell through the same two keys.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.util.DisplayUtil;
import com.syrovio.auct.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends ScrollView implements IConstants {
	private final int INIT_CALENDAR = 0;
	private Context mContext;
	private LinearLayout mainLayout;
	private Resources resources;
	/** start Date for auction */
	private Date startDate;
	/** end Date for auction */
	private Date endDate;
	/**
	 * An end date is rejected once its whole-day difference from the start, truncated toward zero,
	 * reaches 7 in either direction.
	 */
	private final int maxDate = 7;//最大选择日期距离
	private final long todayTime = getTodayTime();
	/**
	 * One entry per built month, keyed by getMonthKey, so setSelected can reach the cell of any
	 * shown day.
	 */
	private final Map<String, DateMonthCell> months = new HashMap<String, DateMonthCell>();

	/**
	 * Returns the current moment with hour, minute, second and millisecond zeroed, which is the
	 * start of today in the default time zone.
	 */
	private long getTodayTime() {//获取今天零点的时间
		Calendar calendar = Calendar.getInstance();
		setDayTime(calendar);
		return calendar.getTimeInMillis();
	}

	private Handler initHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
		}
	};

	/**
	 * A range passed in is painted only if both dates are non-null. Day cells carry midnight
	 * dates, so the given dates should be midnights too for the range comparisons to line up.
	 */
	public CalendarView(Context context, Date startDate, Date endDate) {
		super(context);
		this.mContext = context;
		this.resources = mContext.getResources();
		this.startDate = startDate;
		this.endDate = endDate;
		mainLayout = createLayout(LinearLayout.VERTICAL);// 创建VERTICAL,也就是垂直排列的线性布局
		setVerticalScrollBarEnabled(false);// 隐藏竖直滚动条
		addView(mainLayout);// 将线性布局添加到滚动视图中
		// Must run after mainLayout is attached, because createMonthView adds each month view to
		// it.
		initView();// 初始化视图
	}

	private void initView() {
		createMonthView(0);// 创建一个月视图,显示当前月的月历 ,0是当前月,1是下个月
		Calendar c = Calendar.getInstance();// 创建Calendar
		int month = c.get(Calendar.MONTH);// 获取月份
		// For example, 30 days after 5 January is 4 February, so a February view is added; 30 days
		// after 1 March is still March, so only one month is shown.
		c.add(Calendar.DAY_OF_MONTH, 30);// 加上30天
		if (month != c.get(Calendar.MONTH)) {// 如果目前的月份和上面加了30天的月份不相同
			createMonthView(1);// 30天内跨月时，创建下一个月视图
		}
		setSelected(true);// 显示已选择的日期
	}

	private void createMonthView(int afterMonthCount) {
		Calendar c = Calendar.getInstance();// 创建日历
		c.add(Calendar.MONTH, afterMonthCount);// 向日历添加月份的距离
		String key = getMonthKey(c);
		DateMonthCell monthView = new DateMonthCell(mContext, c);
		months.put(key, monthView);
		mainLayout.addView(monthView);// 添加视图
	}

	/**
	 * Date.getMonth is 0-based, so March gives "2"; the year is not part of the key.
	 */
	private String getMonthKey(Calendar c) {
		return "" + c.getTime().getMonth();
	}

	/**
	 * For example, 15 March gives "2-15"; DateMonthCell.days and setSelected both depend on this
	 * exact form.
	 */
	private String getDayKey(Calendar c) {
		return c.getTime().getMonth() + "-" + c.getTime().getDate();
	}

	/**
	 * Called by a tapped day cell. The first tap sets startDate, the second sets endDate if it is
	 * 1 to 6 days from the start, and the third clears both. A rejected second tap returns early,
	 * leaving startDate set and nothing repainted.
	 */
	public void selected(TextView view) {
		// Clearing must come before the fields change, because setSelected returns early as soon
		// as either date is null.
		setSelected(false);// 首先清除之前的选择
		Date date = (Date) view.getTag();
		if (startDate == null && endDate == null) {//用户正在选择startDate
			startDate = date;
			// The start cell is coloured here directly, because setSelected paints nothing until
			// endDate is also set.
			setTextView(view, R.color.white, R.color.calendar_day_background);
			view.setTag(R.string.calendar_type, 1);//日期类型为1
			endDate = null;//接下来用户选择结束时间
			ToastUtils.showToastLong("请选择结束时间！");
		} else if (startDate != null && endDate == null) {//用户正在选择endDate
			// Whole days from the tapped date back to the start, truncated. With the start on the
			// 10th, a tap on the 16th gives -6 (accepted), the 17th gives -7 (rejected), and the
			// 10th gives 0 (rejected).
			int days = (int) ((startDate.getTime() - date.getTime()) / 86400000L);
			if (days >= maxDate || days <= -maxDate) {// 大于一周
				ToastUtils.showToastLong("拍卖时间不能大于7天！");
				return;
			} else if (days == 0) {// 结束时间不能为当天
				ToastUtils.showToastLong("结束时间不能为当天！");
				return;
			}
			// A tap earlier than the start is allowed; exchangeDate then swaps the two so
			// startDate is the earlier day.
			endDate = date;
			/*
			 * endDate必须在startDate之后，进行交换
			 */
			exchangeDate();
			ToastUtils.showToastLong("点击任何日期进行重新选择！");
		} else if (startDate != null && endDate != null) {//重新选择startDate
			// The old range cells were already reset by the call at the top, so only the fields
			// need clearing here.
			startDate = null;
			endDate = null;
			ToastUtils.showToastLong("请重新选择开始时间！");
		}
		setSelected(true);
	}

	private boolean validateDate(Date date1, Date date2) {
		int days = (int) ((date1.getTime() - date2.getTime()) / 86400000L);
		if (days < maxDate && days > -maxDate)
			return true;
		else {
			ToastUtils.showToastLong("拍卖时间不能大于7天！");
			return false;
		}
	}

	/**
	 * Overrides View.setSelected with range painting. It walks one midnight at a time from three
	 * days before startDate through endDate and skips days that have no stored cell, such as past
	 * days or unbuilt months. With false, each visited cell returns to plain colours and type 0.
	 * With true, the three lead-in days get the week-title background and type 1, and startDate
	 * through endDate get the day background and type 2.
	 */
	public void setSelected(boolean isSelected) {// 设置选中日期背景颜色
		if (startDate == null || endDate == null)
			return;
		Calendar start = Calendar.getInstance();
		setDayTime(start);
		// Counting starts three days before startDate. If startDate were later than midnight, the
		// start day's cell would compare below it and get type 1 instead of 2.
		start.setTimeInMillis(startDate.getTime() - 3 * 86400000L);// 开始日期的三天前
		DateMonthCell month;
		TextView view;
		while (start.getTimeInMillis() <= endDate.getTime()) {
			month = months.get(getMonthKey(start));
			view = month == null ? null : month.getDays().get(getDayKey(start));// 没有月视图的日子跳过
			if (view != null) {
				if (!isSelected) {// 设置为没被选中
					setTextView(view, R.color.calendar_font, R.color.white);
					view.setTag(R.string.calendar_type, 0);
				} else if (start.getTimeInMillis() < startDate.getTime()) {//在开始之前的
					setTextView(view, R.color.white, R.color.calendar_week_title);
					view.setTag(R.string.calendar_type, 1);
				} else {// 在中间的
					setTextView(view, R.color.white, R.color.calendar_day_background);
					view.setTag(R.string.calendar_type, 2);
				}
			}
			start.add(Calendar.DAY_OF_MONTH, 1);// 每次加一天
			Log.d("date", getDayKey(start));
		}
	}

	/**
	 * Zeroes the time fields in place, so the caller's Calendar is changed.
	 */
	private void setDayTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	private void setTextView(TextView textView, int textColor, int backColor) {
		textView.setBackgroundColor(resources.getColor(backColor));
		textView.setTextColor(resources.getColor(textColor));
	}

	private boolean isSameDay(Calendar c, Date d) {
		Date tempDate = c.getTime();
		return tempDate.getYear() == d.getYear()
				&& tempDate.getMonth() == d.getMonth()
				&& tempDate.getDate() == d.getDate();
	}

	/**
	 * Ensures startDate is not after endDate, copying both into new Date objects when they are
	 * swapped.
	 */
	private void exchangeDate() {
		if (startDate.getTime() > endDate.getTime()) {
			Date dateTemp = new Date(endDate.getTime());
			endDate = new Date(startDate.getTime());
			startDate = new Date(dateTemp.getTime());
		}
		Log.d("date", startDate.toGMTString() + "______" + endDate.toGMTString());
	}

	/**
	 * Uses FrameLayout params with match-parent width and wrap-content height.
	 */
	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(mContext);
		lay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		return lay;
	}

	/**
	 * The setters change the fields only and do not repaint; updateShowData moves a painted range.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Overrides View.isSelected: true only once both dates are set.
	 */
	public boolean isSelected() {
		return (startDate != null && endDate != null);
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Clears the old range while the old fields are still in place, then paints the new one; each
	 * step does nothing if its pair of dates is incomplete.
	 */
	public void updateShowData(Date startDate, Date endDate) {//更新时间
		setSelected(false);
		this.startDate = startDate;
		this.endDate = endDate;
		setSelected(true);
	}

	/**
	 * Visits only stored (selectable) day cells in every month and resets the colours of those
	 * whose type tag is not 0. It leaves the tags, startDate and endDate unchanged.
	 */
	public void clearSelected() {
		TextView view;
		DateMonthCell month;
		for (String key : months.keySet()) {
			month = months.get(key);
			for (String tag : month.getDays().keySet()) {
				view = month.getDays().get(tag);
				if ((Integer) view.getTag(R.string.calendar_type) != 0) {
					setTextView(view, R.color.calendar_font, R.color.white);
				}
			}
		}
	}

	/**
	 * Builds one month block, stacking a title, a rule, a weekday header and a day grid. It keeps
	 * and moves the Calendar it is given, so getMonthTitle has to run before getDayBody advances
	 * it.
	 */
	public class DateMonthCell extends LinearLayout {
		/**
		 * For example, if this width comes to 990 px, each of the seven columns is 990 / 7 + 1 =
		 * 142 px.
		 */
		private final int Calendar_Width = DisplayUtil.getWindowWith() - DisplayUtil.dip2px(30);
		private final int Cell_Width;
		private int Cell_Height = 105;
		private Calendar calCalendar;
		private Map<String, TextView> days = new HashMap<String, TextView>();

		public DateMonthCell(Context activity, Calendar calendar) {
			super(CalendarView.this.mContext);
			calCalendar = calendar;
			// Zeroing the time makes every cell's millisecond value and Date tag a midnight.
			setDayTime(calendar);
			Cell_Width = Calendar_Width / 7 + 1;

			this.setOrientation(LinearLayout.VERTICAL);

			this.addView(getMonthTitle());// 添加xx年xx月标题
			this.addView(getSplitLine());// 添加分隔的横条
			this.addView(getWeekTitle());// 添加日历上的头 日一二...
			this.addView(getDayBody());// 添加天数
		}

		/**
		 * 显示xx年xx月标题
		 * 
		 * @return View
		 */
		private View getMonthTitle() {
			String monthTitle = calCalendar.get(Calendar.YEAR) + " 年 "
					+ (calCalendar.get(Calendar.MONTH) + 1) + " 月";

			TextView monthTitleView = createTextView(monthTitle, LinearLayout.LayoutParams.FILL_PARENT,
					Cell_Height, R.color.calendar_font);
			monthTitleView.setTextSize(20);

			return monthTitleView;
		}

		private View getSplitLine() {
			View splitLine = new View(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 3);
			lp.setMargins(0, 0, 0, 30);
			splitLine.setLayoutParams(lp);
			splitLine.setBackgroundColor(resources.getColor(R.color.calendar_font));
			return splitLine;
		}

		/**
		 * 显示日历上的头 日一二...
		 * 
		 * @return View
		 */
		private View getWeekTitle() {
			// The header starts on Sunday, matching the grid, whose rows start on Sunday.
			LinearLayout weekTitle = createLayout(LinearLayout.HORIZONTAL);
			weekTitle.setGravity(Gravity.CENTER);

			weekTitle.addView(createTextView("日", Cell_Width, 55,
					R.color.calendar_week_title));
			weekTitle.addView(createTextView("一", Cell_Width, 55,
					R.color.calendar_week_title));
			weekTitle.addView(createTextView("二", Cell_Width, 55,
					R.color.calendar_week_title));
			weekTitle.addView(createTextView("三", Cell_Width, 55,
					R.color.calendar_week_title));
			weekTitle.addView(createTextView("四", Cell_Width, 55,
					R.color.calendar_week_title));
			weekTitle.addView(createTextView("五", Cell_Width, 55,
					R.color.calendar_week_title));
			weekTitle.addView(createTextView("六", Cell_Width, 55,
					R.color.calendar_week_title));
			return weekTitle;
		}

		/**
		 * 显示每个月的天数
		 * 
		 * @return View
		 */
		private View getDayBody() { // 获取日期
			LinearLayout weeksLayout = createLayout(LinearLayout.VERTICAL); // 所有周的布局
			final long currentDayTime = Calendar.getInstance().getTimeInMillis();
			TextView dayCell;
			int year, month, day, week;
			LinearLayout weekLayout = null; // 每周的布局

			calCalendar.set(Calendar.DATE, 1); // 把日期设置为当月第一天
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this is one less than the
			// number of days shown before the 1st.
			int lastDays = calCalendar.get(Calendar.DAY_OF_WEEK) - 2; // 周天比日历前部应先增加的日期
																// ,因为设置开头日期为周天
			int maxDay = calCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + lastDays;// 要显示的天数
			// DATE 0 is the day before the 1st, so -lastDays lands on the Sunday on or before it.
			// For a 31-day month starting on Wednesday (4), lastDays is 2, DATE -2 is a Sunday,
			// and 34 cells are drawn: 3 blanks plus 31 days. For a month starting on Sunday,
			// lastDays is -1, DATE becomes 1, and there are no blanks.
			calCalendar.set(Calendar.DATE, -lastDays); // 日历改到显示的第一天

			for (int i = 0; i <= maxDay; i++) {
				final long time = calCalendar.getTimeInMillis();
				year = calCalendar.get(Calendar.YEAR);
				month = calCalendar.get(Calendar.MONTH);
				day = calCalendar.get(Calendar.DAY_OF_MONTH);
				week = calCalendar.get(Calendar.DAY_OF_WEEK);
				if (day == 30) {
					System.out.println("");
				}
				// The first cell is always a Sunday, so weekLayout exists before its first use.
				if (week == 1) { // 周天新增一周布局
					weekLayout = createLayout(LinearLayout.HORIZONTAL);
					weeksLayout.addView(weekLayout);
				}
				// Lead-in days from the previous month are drawn blank, with no listener and no
				// entry in days.
				if (i < 7 && day > 7) {// 第一行，且day > 7，即上个月的日期
					dayCell = createTextView("", Cell_Width, Cell_Height,
							R.color.calendar_font);
				} else if (time < currentDayTime - 86400000L + 100L) {// 在今天前
					dayCell = createTextView("" + day, Cell_Width, Cell_Height,
							R.color.gray);
				} else {// 可以选择的时间
					dayCell = createTextView("" + day, Cell_Width, Cell_Height,
							R.color.calendar_font);
					dayCell.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Log.d("date", v.getTag().toString());
							if (time + 86400000L < currentDayTime) {
								ToastUtils.showToastLong("只能选择今天和今天之后的日期！");
							} else {
								selected((TextView) v);
							}
						}
					});
					// The Date tag is the day's midnight, which selected() reads back.
					dayCell.setTag(calCalendar.getTime());
					days.put(getDayKey(calCalendar), dayCell);
				}
				// Every cell starts as type 0; clearSelected casts this tag to Integer.
				dayCell.setTag(R.string.calendar_type, 0);
				weekLayout.addView(dayCell);
				Log.d("date", (month + 1) + "_" + day);
				calCalendar.add(Calendar.DATE, 1); // 日期加1天
			}
			return weeksLayout;
		}

		// 创建textview
		private TextView createTextView(String text, int width, int height,
				int colorId) {
			TextView view = new TextView(mContext);
			// A width or height of 0 means wrap-content; other sizes are in pixels.
			width = width == 0 ? LayoutParams.WRAP_CONTENT : width;
			height = height == 0 ? LayoutParams.WRAP_CONTENT : height;
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			layoutParams.setMargins(2, 2, 2, 2);
			view.setLayoutParams(layoutParams);
			view.setGravity(Gravity.CENTER);
			view.setText(text);
			view.setTextColor(resources.getColor(colorId));
			return view;
		}

		public Map<String, TextView> getDays() {
			return this.days;
		}
	}
}
