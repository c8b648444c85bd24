/*
 * Fields only, with no methods; other code sets and reads them directly, and the zero and empty
 * defaults let a fresh Equip start a running total.
 */
package tw.garbetia.bradnopitt.toolsofrov;

/**
 * One catalog item as EquipData reads it from the "equips" asset, or the summed selection in
 * MainActivity. Missing text is "" and missing numbers are 0.
 */
class Equip {
	String name = "";
	String notes = "";
	int money = 0;
	int index = 0;
	int imageResId = 0;
	int category = 0;
	int physicalAttack = 0;
	int magicAttack = 0;
	int physicalDefense = 0;
	int magicDefense = 0;
	int maxHp = 0;
	int attackSpeed = 0;
	int lifeSteal = 0;
	int cooldownReduction = 0;
	int critRate = 0;
	int moveSpeed = 0;
	int maxMp = 0;
	int hpRegen = 0;
	int mpRegen = 0;
}
