/*
 * Reads grades and flags packed into a 64-bit equipState value by shifting and masking, and folds
 * some of them into a sort key. calculationSortNum uses the nobility, red diamond and yellow VIP
 * getters plus getBitState; the other getters stand alone. Some getters read the same bits: bit 34
 * for GetPurpleVipGrande and getHeartGuard, bits 35–37 for getRedDiamandGrade and getGuardGrade,
 * bit 31 for getMercuryQueen and getRechargeUser, bit 12 for getAgent and isSaler.
 */
package com.eldanex.commerce.sdk.room.utils;

public class UserGradeUtils {

	public static final String TAG = "Operation";

	/**
	 * calculationSortNum adds this as the base of every sort key.
	 */
	public static final long MAX_VISITOR_ID = 9999999999999L;

	public static final long MIN_VISITOR_ID = 10000000000L;

	/**
	 * 主播家族等级秀场、游戏合成积分策略
	 * @return
	 */
	public static long calculationSortNum(long UID, long equipState) {
		long l = 0;
		long liNobilityGrade = UserGradeUtils.getNobilityGrade(equipState);
		long liDiamondGrade = UserGradeUtils.getRedDiamandGrade(equipState);
		long liVipGrade = UserGradeUtils.GetYellowVipGrade(equipState);

		if (liNobilityGrade >= 1) {
			// One nobility step (bits 0–5, so 0–63) is worth more than the largest diamond plus
			// VIP share: 18 × 990,000,000 + 15 × 990,000,000 = 32,670,000,000.
			l += liNobilityGrade * 34650000000L;
		}

		if (liDiamondGrade > 0) {
			// The red diamond grade has three bits, so only bits 2 to 0 can be set; the highest
			// one found becomes 16 plus its index. Example: grade 5 (binary 101) hits bit 2 first
			// and adds 18 × 990,000,000.
			for (int i = 3; i >= 0; --i) {
				boolean b = UserGradeUtils.getBitState(liDiamondGrade, i);
				if (b == true) {
					liDiamondGrade = i + 16;
					l += liDiamondGrade * 990000000L;
					break;
				}
			}
		}

		if (liVipGrade >= 1) {
			l += liVipGrade * 990000000L;
		}
		l = MAX_VISITOR_ID + l;

		// 用UID来调整
		l = l - UID;
		return l;
	}

	
	public static long GetYellowVipGrade(long equipState) {
		// Bits 44–47, giving 0–15.
		long ulFlowSvrID = (equipState >> 44) & 15;
		return ulFlowSvrID;
	}

	public static long GetPurpleVipGrande(long equipState) {
		long byRtn = (equipState >> 34) & 1;
		return byRtn;
	}

	
	/**
	 * 取贵族等级
	 * @return
	 */
	public static long getNobilityGrade(long equipState) {
		return equipState & 0x3f;
	}
	
	/**
	 * 取主持等级
	 * @return
	 */
	public static long getCompereGrade(long equipState) {
		return (equipState >> 40) & 0x0f;
	}

	/**
	 * 获取水银之神标志
	 * @return
	 */
	public static boolean getMercuryGod(long equipState) {
		return ((equipState >> 26) & 0x01) == 0 ? false:true;
	}

	/**
	 * 获取水银女神标志
	 * @return
	 */
	public static boolean getMercuryQueen(long equipState) {
		return ((equipState >> 31) & 0x01) == 0 ? false:true;
	}

	/**
	 * 获取心动爱情保安标志
	 * @return
	 */
	public static boolean getHeartGuard(long equipState) {
		return ((equipState >> 34) & 0x01) == 0 ? false:true;
	}

	/**
	 * 获取守护等级
	 * @return
	 */
	public static long getGuardGrade(long equipState) {
		return ((equipState >> 35) & 0x07);
	}

	/**
	 * 获取工会或家族长标志
	 * @return
	 */
	public static boolean getAgent(long equipState) {
		return ((equipState >> 12) & 0x01) == 0 ? false:true;
	}

	/**
	 * 获取新用户标志
	 * @return
	 */
	public static boolean getNewRegister(long equipState) {
		return ((equipState >> 30) & 0x01) == 0 ? false:true;
	}

	/**
	 * 获取充值用户标志
	 * @return
	 */
	public static boolean getRechargeUser(long equipState) {
		return ((equipState >> 31) & 0x01) == 0 ? false:true;
	}
	

	/**
	 * 取红钻等级
	 * @return
	 */
	public static long getRedDiamandGrade(long equipState) {
		return (equipState >> 35) & 0x07;
	}

	/**
	 * 取红钻等级（新版本）
	 * @return
	 */
	public static long getRedDiamandGradeV2(long equipState) {
		// Reads bits 56–59, apart from the three-bit field read by getRedDiamandGrade.
		return (equipState >> 56) & 0x0f;
	}

	/**
	 * 取钻石标志位：bit0 名人，bit1 明星，bit2 紫钻
	 * @return
	 */
	public static long diamandGrade(long equipState) {
		return (equipState >> 52) & 0x0f;
	}
	/**
	 * 取绿钻等级
	 * @return
	 */
	public static long GetGreenDiamondGrade(long equipState) {
		long byRtn = ((equipState >> 38) & 7);
		if (byRtn > 7) { // 值太大
			byRtn = 7;
		}
		return byRtn;
	}

	/**
	 * 获取用户是否是男主
	 * @return true:是男主
	 */
	public static boolean isLoverTypeMale(long m_i64EquipState) {
		if(getBitState(m_i64EquipState, 10)){
			return true;
		}
		return false;
	}

	/**
	 * 获取用户是否是女主
	 * @return true:是女主
	 */
	public static boolean isLoverTypeFemale(long m_i64EquipState) {
		if(getBitState(m_i64EquipState, 11)){
			return true;
		}
		return false;
	}


	public static boolean isSaler(long m_i64EquipState) {
		if(getBitState(m_i64EquipState, 12)){
			return true;
		}
		return false;
	}


	/**
	 * 是否是女神
	 * @return
	 */
	public static boolean isGirlSockpuppet(long m_i64EquipState) {
		if(getBitState(m_i64EquipState, 8)){
			return true;
		}
		return false;
	}

	/**
	 * 是否是紫钻
	 * @return
	 */
	public static boolean isPurpleStar(long m_i64EquipState){
		// Bit 2 of the four-bit field from diamandGrade is bit 54 of equipState.
		if(getBitState(diamandGrade(m_i64EquipState), 2)){
			return true;
		}
		return false;
	}

	/**
	 * 是否是明星
	 * @return
	 */
	public static boolean isCelebrityStar(long m_i64EquipState){
		if(getBitState(diamandGrade(m_i64EquipState), 1)){
			return true;
		}
		return false;
	}

	/**
	 * 是否是名人
	 * @return
	 */
	public static boolean isFamousStar(long m_i64EquipState){
		if(getBitState(diamandGrade(m_i64EquipState), 0)){
			return true;
		}
		return false;
	}

	/**
	 * 动态勋章
	 * @return
	 */
	public static int getDymicLogoState(long m_i64EquipState){
		// The cast comes before the mask; the result is bits 13–17, from 0 to 31.
		return (int) (m_i64EquipState >> 13) & 0x1f;
	}
	/**
	 * 判断是否为1
	 * @param alBitsState
	 * @param abyStateType
	 * @return
	 */
	protected static boolean getBitState(long alBitsState, int abyStateType)
    {
        // 1 is an int, so the shift wraps at 32 and only bits 0–30 can be tested; callers here
        // pass at most 12.
        return ((1<<abyStateType) & (alBitsState)) != 0;
    }
	
}
