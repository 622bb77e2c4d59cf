/*
 * Tracks a classroom together with a count of free places and an occupied flag that callers can
 * set and clear.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Classroom;

/**
 * <p>
 * 考场容量
 * </p>
 * 
 */
public class RoomCapacity implements Cloneable {

	private Classroom room;

	int free;

	private boolean occupancied = false;

	public RoomCapacity() {
	}

	public RoomCapacity(Classroom room, int free) {
		this.room = room;
		this.free = free;
	}

	@Override
	public RoomCapacity clone() {
		// The copy shares the same Classroom object, gets its own free count, and has the flag set
		// only when this instance is occupied.
		RoomCapacity clone = new RoomCapacity(this.room, this.free);
		if (occupancied) {
			clone.occupancied();
		}
		return clone;
	}

	/**
	 * @return room
	 */
	public Classroom getRoom() {
		return room;
	}

	/**
	 * Needs room and its campus to be set; an instance made with the no-arg constructor has no
	 * room.
	 */
	public Integer getCampusId() {
		return (Integer) room.getCampus().getId();
	}

	/**
	 * @return free
	 */
	public int getFree() {
		return free;
	}

	/**
	 * @param free
	 *            要设置的 free
	 */
	public void setFree(int free) {
		this.free = free;
	}

	public boolean isOccupancied() {
		return occupancied;
	}

	public void occupancied() {
		this.occupancied = true;
	}

	public void freeOccupancy() {
		this.occupancied = false;
	}
}
