SELECT
	TrePay_NatureRecettes.IdNatureSRV AS IdNatureSRV,
	TrePay_NatureRecettes.max_amount AS max_amount,
	TrePay_NatureRecettes.min_amount AS min_amount,
	TrePay_NatureRecettes.price AS price,
	TrePay_NatureRecettes.produit_code AS produit_code,
	TrePay_NatureRecettes.produit_libelle AS produit_libelle,
	TrePay_NatureRecettes.produit_pu AS produit_pu,
	TrePay_NatureRecettes.TypePrix AS TypePrix
FROM
	TrePay_NatureRecettes
WHERE
	TrePay_NatureRecettes.IDPosteComptable = {Param_IdPosteComptable#0}
	AND
	(
	TrePay_NatureRecettes.produit_code LIKE %{Param_Recherche#1}%
	OR 
	TrePay_NatureRecettes.produit_libelle LIKE %{Param_Recherche#1}%
	)