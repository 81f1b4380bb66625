package com.welnomex.octigate.trap;

/**
 * The codes of a trap definition that the trap pages offer.
 * Trap types: 0 server resource, 1 application (its condition is scoped to requests, methods or SQL).
 * Alert actions (AlertDefinition.actionType): 0 e-mail, 1 SNMP trap, 2 method trace, 3 stack trace,
 * 4 thread dump, 5 heap dump analysis, 6 heap dump (5 and 6 need a server with MDD4J).
 */
public interface TrapUiConstants
{
    /** The target types of each trap type, in the order of the target list. */
    int[][] TARGET_TYPES = { { 4, 5, 6, 7, 10, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 },
        { 0, 2, 1, 3, 21, 22, 23, 24 } };

    /** The value of the header of trap type t in the target list is TARGET_HEADER + t: over 100, no target. */
    int TARGET_HEADER = 101;

    int ACTION_TYPE_COUNT = 7;

    /** The units of an alert's time interval: 1 ms, 2 s, 4 min, 8 h, 16 days, 32 weeks. */
    int[] TIME_UNITS = { 1, 2, 4, 8, 16, 32 };
}
