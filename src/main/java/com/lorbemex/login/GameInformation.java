package com.lorbemex.login;

/**
 * The type of CONST.GAME_INFO; nothing reads or writes its contents.
 */
public class GameInformation
{
}
