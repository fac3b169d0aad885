// Stand-in for monthyearpicker's MonthFormat: how the month names are written in the picker.
package com.github.dewinjm.monthyearpicker;

public enum MonthFormat { SHORT, LONG }
