package com.torsano.jod.model.bean;

/**
 * Item type of the home shortcut grid. The tiles themselves come from the ids stored per
 * position, so it carries no data.
 */
public class ShortcutBean {
}
