SELECT
	TrePay_PosteComptable.designationPoste AS designationPoste,
	TrePay_PosteComptable.IdPosteSRV AS IDTrePay_PosteComptable,
	TrePay_PosteComptable.codePoste AS codePoste
FROM
	TrePay_PosteComptable
WHERE
	TrePay_PosteComptable.codePoste LIKE %{Param_Recherche#0}%
	OR
	TrePay_PosteComptable.designationPoste LIKE %{Param_Recherche#0}%


