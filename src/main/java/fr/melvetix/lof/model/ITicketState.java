package fr.melvetix.lof.model;

/**
 * Contains ticket state for e euro mills ticket
 */
public interface ITicketState {
    /**
     * Listed in the order a ticket is filled in, from draw date through grids and Joker Plus to
     * completion.
     */
    int T_S_INIT = 0;
    int T_S_DRAW_DATE = 1;
    int T_S_GRIDS = 2;
    int T_S_JOKER_PLUS_BET_STATUS = 3;
    int T_S_JOKER_PLUS_SCAN_GAME_ONE = 4;
    int T_S_JOKER_PLUS_SCAN_GAME_TWO = 5;
    int T_S_COMPLETED = 6;
}
