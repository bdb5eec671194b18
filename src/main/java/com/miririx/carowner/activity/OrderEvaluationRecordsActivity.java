package com.miririx.carowner.activity;

/**
 * The ratings of an order's shipper, opened from its card (extra UsId: the shipper's user id, a String): the
 * same list as anyone's rating history.
 */
public class OrderEvaluationRecordsActivity extends EvaluationRecordsActivity {
}
