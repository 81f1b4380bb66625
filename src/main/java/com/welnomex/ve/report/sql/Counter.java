/*
 * Holds a time position as up to five integers. It reads and writes the position as a
 * caret-separated string, steps it forward by one unit of a GroupBy, and orders counters field by
 * field. The value -1 marks a field as absent, both when parsing and when printing.
 * incrementCounter treats value0 as the year and the later fields as finer units that depend on
 * the grouping, so the counter's layout must match the grouping used to step it.
 */
package com.welnomex.ve.report.sql;

import java.io.Serializable;

public class Counter implements Serializable, Comparable {

	private static final String copyright =
		"(c) 2002 Fabrikam Ltd.\n" +
		"All Rights Reserved\n";

	private int _value0;
	public int getValue0() { return _value0; }
	public void setValue0(int value) { _value0 = value; }
	
	private int _value1;
	public int getValue1() { return _value1; }
	public void setValue1(int value) { _value1 = value; }

	private int _value2;
	public int getValue2() { return _value2; }
	public void setValue2(int value) { _value2 = value; }

	private int _value3;
	public int getValue3() { return _value3; }
	public void setValue3(int value) { _value3 = value; }

	private int _value4;
	public int getValue4() { return _value4; }
	public void setValue4(int value) { _value4 = value; }

	/**
	 * Starts from an empty string, so each field becomes -1 whenever TrendUtil.parseValue returns
	 * an empty string for it.
	 */
	public Counter() { setCounterValues(""); }

	public Counter(String xValue) { setCounterValues(xValue); }

	/**
	 * Joins the fields that are not -1 with carets: 2008, 45, -1, -1, -1 gives "2008^45". A caret
	 * goes before every field after value0, so an absent value0 with a present value1 yields a
	 * leading caret.
	 */
	public String getCounterValues() {
		String stringVal = "";
		if (getValue0() != -1) stringVal += (getValue0());
		if (getValue1() != -1) stringVal += ("^" + getValue1());
		if (getValue2() != -1) stringVal += ("^" + getValue2());
		if (getValue3() != -1) stringVal += ("^" + getValue3());
		if (getValue4() != -1) stringVal += ("^" + getValue4());
		return stringVal;
	}
	/**
	 * Reads each of the five positions from xValue separately. An empty piece becomes -1, and any
	 * other piece must be an integer or Integer.parseInt throws NumberFormatException.
	 */
	public void setCounterValues(String xValue) {
		String stringVal = TrendUtil.parseValue(xValue, 0);
		setValue0(stringVal.equals("") ? -1 : Integer.parseInt(stringVal));
		stringVal = TrendUtil.parseValue(xValue, 1);
		setValue1(stringVal.equals("") ? -1 : Integer.parseInt(stringVal));
		stringVal = TrendUtil.parseValue(xValue, 2);
		setValue2(stringVal.equals("") ? -1 : Integer.parseInt(stringVal));
		stringVal = TrendUtil.parseValue(xValue, 3);
		setValue3(stringVal.equals("") ? -1 : Integer.parseInt(stringVal));
		stringVal = TrendUtil.parseValue(xValue, 4);
		setValue4(stringVal.equals("") ? -1 : Integer.parseInt(stringVal));
	}
	
	/**
	 * Expects a Counter; the cast throws for an argument of any other type.
	 */
	public boolean equals(Object o) {
		Counter counter = (Counter)o;
		if ((getValue0() == counter.getValue0())
				&& (getValue1() == counter.getValue1())
				&& (getValue2() == counter.getValue2())
				&& (getValue3() == counter.getValue3())
				&& (getValue4() == counter.getValue4())) {
			return true;
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		int hash = 7;
		// Adds 217 to the sum of the fields, so counters that are equal under equals always hash
		// alike.
		hash = 31 * hash + _value0 + _value1 + _value2 + _value3 + _value4;
		return hash;
	}

	/**
	 * Handles the logic of rolling over the counter values based on the
	 * group by field.
	 * 
	 * @param groupBy the grouping that decides which value is incremented
	 */
	public void incrementCounter(GroupBy groupBy)
	{
		// In the minute layout, value0 is the year, value1 the day of year, value2 the hour and
		// value3 the minute. For example, 2008, 366, 23, 59 steps the minute to 0 and the hour to
		// 24, which becomes 0 with day 367; since 2008 is a leap year, day 367 wraps to day 1 of
		// 2009.
		if (groupBy.getGroupBy().equals("minute")) {
			if (this._value3 == 59) {
				this._value2++;
				_value3 = 0;	
				if (this._value2 == 24) {
					this._value1++;
					_value2 = 0;
					if (this._value1 == (isLeapYear(this._value0) ? 367 : 366)) {
						this._value1 = 1;
						this._value0++;
					}
				}
			} else {
				this._value3++;
			}
		} else if (groupBy.getGroupBy().equals("hour")) {
			if (this._value2 == 23) {
				this._value1++;
				_value2 = 0;
				if (this._value1 == (isLeapYear(this._value0) ? 367 : 366)) {
					this._value1 = 1;
					this._value0++;
				}
			} else {
				this._value2++;
			}
		} else if (groupBy.getGroupBy().equals("day")) {
			// The test comes before the increment here, so the last day of the year (366 in a leap
			// year, otherwise 365) rolls over to day 1 of the next year.
			if (this._value1 == (isLeapYear(this._value0) ? 366 : 365)) {
				this._value0++;
				this._value1 = 1;
			} else {
				this._value1++;
			}
		} else if (groupBy.getGroupBy().equals("week")) {
			// Week numbers run up to 54 before wrapping to week 1 of the next year.
			if (this._value1 == 54) {
				this._value0++;
				this._value1 = 1;
			} else {
				this._value1++;
			}
		} else if (groupBy.getGroupBy().equals("month")) {
			if (this._value1 == 12) {
				this._value0++;
				this._value1 = 1;
			} else {
				this._value1++;
			}
		} else {
			// Any grouping not named above, including year, advances only value0.
			this._value0++; // year or no group by
		}
	}
	
	/**
	 * Orders lexicographically from value0 to value4, so the year decides first. An absent field
	 * (-1) sorts before any present non-negative value.
	 */
	public int compareTo(Object o) {
		Counter obj = (Counter)o;
		if (this.equals(obj)) {
			return 0;
		} else {
			// compare field by field
			if (this.getValue0() > obj.getValue0()) {
				return 1;
			} else if (this.getValue0() < obj.getValue0()) {
				return -1;
			} else {
				if (this.getValue1() > obj.getValue1()) {
					return 1;
				} else if (this.getValue1() < obj.getValue1()) {
					return -1;
				} else {
					if (this.getValue2() > obj.getValue2()) {
						return 1;
					} else if (this.getValue2() < obj.getValue2()) {
						return -1;
					} else {
						if (this.getValue3() > obj.getValue3()) {
							return 1;
						} else if (this.getValue3() < obj.getValue3()) {
							return -1;
						} else {
							if (this.getValue4() > obj.getValue4()) {
								return 1;
							} else if (this.getValue4() < obj.getValue4()) {
								return -1;
							} else {
								// these counters are equal
								return 0;
							}

						}
					}
				}
			}
		}
	}
	
	/**
	 * Applies the Gregorian rule: 2008 and 2000 are leap years, but 1900 is not, because it is
	 * divisible by 100 and not by 400.
	 */
	private boolean isLeapYear(int year)
    {
        if (0 == year % 4)
        {
            if ((year % 100 != 0) || ((year % 400) == 0))
                return true;
        }
        return false;
    }

}
